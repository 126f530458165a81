/*
 * Opens a local SabaFile in another app through an ACTION_VIEW intent, and reports failures
 * through the hosting BaseActivity.
 */
package com.garrinix.spc.common;

import com.garrinix.sec.R;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.download.ContentManager2;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaFileViewer;
import com.garrinix.util.FileShareUtils;
import com.garrinix.util.SabaLogger;

import java.io.File;

public class NativeSabaFileViewer implements SabaFileViewer {
	private static final String TAG = "NativeSabaFileViewer";
	private BaseActivity mActivity = null;

    /**
     * The activity must be a BaseActivity, or this cast throws ClassCastException.
     */
    public NativeSabaFileViewer(FragmentActivity activity) {
        mActivity = (BaseActivity)activity;
    }

	private String getString(int resourceId) {
		return mActivity.getResources().getString(resourceId);
	}

	@Override
	public boolean openFile(SabaFile file, WebView webview, String filePrefix) {

		if (file.exists()) {

			ContentManager2.getInstance().setSessionId(file.getAbsolutePath());
			Intent intent = new Intent(Intent.ACTION_VIEW);

			// If building the file intent fails, the bare ACTION_VIEW intent, which carries no
			// data, is started instead.
			try {
				intent = FileShareUtils.createFileIntent(mActivity, intent, (File) file);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
                mActivity.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {

				// When no app can handle the file, the user sees the no_app_to_open text filled in
				// with filePrefix. The same text is logged, the file is deleted and false is
				// returned.
				mActivity.sendDataMessage(String.format(getString(R.string.no_app_to_open), filePrefix));

				file.delete();
				SabaLogger.logLong(TAG, String.format(getString(R.string.no_app_to_open), filePrefix));
				e.printStackTrace();
				return false;

			}

		} else {
            mActivity.sendErrorMessage(getString(R.string.file_doesnot_exists));
			return false;
		}

	}

}
