/*
 * Opens a SabaFile in a WebView for a given URL and returns a boolean result.
 */
package com.garrinix.mdm;

import android.webkit.WebView;

public interface SabaFileViewer {

    public boolean openFile(SabaFile file, WebView webView, String url);
}
