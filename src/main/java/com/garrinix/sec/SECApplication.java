/*
 * Stores the application context statically in onCreate and loads the MDM factory there, before
 * any activity's onCreate fetches it. getAppContext returns null until then.
 */
package com.garrinix.sec;

import android.app.Application;
import android.content.Context;

import com.garrinix.mdm.MdmFactoryLoader;

public class SECApplication extends Application {
	
    
    private static Context appContext = null;
	
	public static Context getAppContext(){
        return appContext;
    }
    
	@Override
	public void onCreate(){
		super.onCreate();
		appContext = getApplicationContext();
        MdmFactoryLoader.getInstance(appContext).loadFactory();
	}
}
