/*
 * Fetches a file in the background and hands it to a viewer on the main thread. doInBackground
 * connects with the shared ConnectionConfig factory and the sync cookies, then streams the body
 * into a file under the MDM base directory and returns it. Any exception or non-200 answer returns
 * null instead. onPostExecute then either reports the network error or opens the file with the
 * stored mime type.
 */
package com.garrinix.util;

import android.os.AsyncTask;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaNetworkCommunication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.io.StreamUtils;
import app.net.ConnectionConfig;

/**
 * Downloads a file linked from a lesson (params: file name, URL, mime type) into the app's files
 * and opens it through the MDM file viewer.
 */
public class FileDownloadTask extends AsyncTask<String, Void, SabaFile> {
    /**
     * This is read when the task is constructed, so the task must be created while the
     * configuration holds an activity.
     */
    private final BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
    private final MdmFactory factory = MdmFactoryLoader.getInstance(activity).getFactory();
    private String mimeType;

    @Override
    protected SabaFile doInBackground(String... params) {
        // Kept for onPostExecute, which AsyncTask runs after doInBackground returns.
        mimeType = params[2];
        SabaNetworkCommunication connection = factory.createSabaNetworkCommunication();
        try {
            connection.doConnection(new URL(params[1]), ConnectionConfig.getInstance().getConnectionSettings(), false, true);
            String cookies = AppshellConfiguration.getInstance().syncCookies();
            if (cookies != null && cookies.length() > 0)
                connection.setHeader("Cookie", cookies);
            connection.connect();
            // A non-200 answer creates no file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            SabaFile file = factory.createSabaFile(factory.getBaseDir() + factory.getFileSeperator() + params[0]);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = file.getOutputStream()) {
                StreamUtils.copy(in, out);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on every path, including the early null return.
            connection.disconnect();
        }
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress(activity.getString(2131624596));
    }

    @Override
    protected void onPostExecute(SabaFile file) {
        activity.sendRefreshMessage();
        if (file == null) {
            activity.sendErrorMessage(activity.getNetworkErrorMessage());
        } else {
            factory.createSabaFileViewer(activity).openFile(file, null, mimeType);
        }
    }
}
