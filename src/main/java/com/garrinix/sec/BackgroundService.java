/*
 * Runs work that the intent's "type" extra selects. 0 downloads the last item in BadgeHelper.items
 * through the current item handler. 1 submits the current lesson session through a LessonLauncher.
 * Before either action, ContentManager2 gets the database helper from the app configuration.
 * Binding returns no interface, so the service is only started.
 */
package com.garrinix.sec;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;

import java.util.List;

import app.course.Assessment;
import app.download.BadgeHelper;
import app.download.ContentManager2;
import app.download.LessonLauncher;

public class BackgroundService extends Service
{

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            Bundle b = intent.getExtras();
            // The extras must hold an int under "type". Values other than 0 and 1 match neither
            // branch, so the call does nothing beyond updating the session info.
            int type =(int) b.get("type");

            // This runs on every start with an intent, whatever the type, so both branches see a
            // content manager wired to the current database helper.
            ContentManager2.getInstance().setSessionInfo(AppshellConfiguration.getInstance().getDbHelper(this));

            if(type ==0){
                List<Assessment> object = BadgeHelper.items;
                // The newest entry is the last element, so the list must be non-empty here.
                Assessment obj = object.get(object.size()-1);
                Log.d("Download","Download Started"+obj.getLabel()+" "+EnrollmentUtils.getInstance().getCurrentItemHandler());
                BadgeHelper.downloadItem(obj,EnrollmentUtils.getInstance().getCurrentItemHandler());

            }
            else if(type ==1){
                LessonLauncher la = new LessonLauncher(EnrollmentUtils.getInstance().getCurrentItemHandler());
                la.submitSession(true);
            }

        }


        // The start mode is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }

}
