/*
 * Abstract factory that hands out file, stream, network, database-helper and viewer objects, along
 * with path settings and web-view hooks, so that one concrete subclass decides how each is built.
 * MdmFactoryLoader creates that subclass by reflection, so the subclass needs an accessible
 * no-argument constructor.
 */
package com.garrinix.mdm;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.FileNotFoundException;

import androidx.fragment.app.FragmentActivity;

public abstract class MdmFactory {

    public abstract SabaFile createSabaFile(String pathname);
    public abstract String getRoot();
    public abstract String getBaseDir();
    public abstract String getFileSeperator();
    public abstract boolean isGdEnabled();
    /**
     * Each stream creator comes in two forms, one taking a SabaFile and one a path string, and
     * each declares FileNotFoundException.
     */
    public abstract SabaFileInputStream createSabaFileInputStream(SabaFile file) throws FileNotFoundException;
    public abstract SabaFileInputStream createSabaFileInputStream(String source) throws FileNotFoundException;
    public abstract SabaFileOutputStream createSabaFileOutputStream(SabaFile file) throws FileNotFoundException;
    public abstract SabaFileOutputStream createSabaFileOutputStream(String source) throws FileNotFoundException;
    public abstract SabaNetworkCommunication createSabaNetworkCommunication();
    public abstract boolean loadDataInWebview(Context context, WebView webview, String courseDefGuid);
    public abstract String getLaunchUrl(String launchUrl, Context mContext);
    public abstract SabaDbHelper createSabaDbHelper(Context context);
    public abstract SabaFileViewer createSabaFileViewer(FragmentActivity activity);
    public abstract WebResourceResponse processShouldInterceptRequest(WebView webview, String url,boolean pdfAndWebContentActivty);
}
