/*
 * Supplies the on-device versions of the MdmFactory types: files, file streams, a database helper,
 * a file viewer and network communication. Paths are rooted in the private files directory of the
 * current activity held by AppshellConfiguration. The WebView hooks pass requests through
 * unchanged, and launch URLs are returned as given.
 */
package com.garrinix.spc.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.SabaDbHelper;
import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaFileInputStream;
import com.garrinix.mdm.SabaFileOutputStream;
import com.garrinix.mdm.SabaFileViewer;
import com.garrinix.mdm.SabaNetworkCommunication;
import com.garrinix.spc.common.database.NativeSabaDbHelper;
import com.garrinix.util.AppshellConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

public class NativeSabaMdmFactory extends MdmFactory {
	
	
	private static final String TAG = "NativeSabaMdmFactory";
	

	@Override
	public boolean isGdEnabled(){
		return false;
	}
	
	 /**
	  * Always true, whatever openPopup is.
	  */
	 public boolean processShouldOverrideUrlLoading(boolean openPopup){
 	
		 return true;
	 }
	 
	 
	 /**
	  * Returning null lets the WebView load the request itself.
	  */
	 @Override
	 @SuppressLint("NewApi")
	 public WebResourceResponse processShouldInterceptRequest(WebView view, String url, boolean openPopup){
	
		 return null;
	 }
	
	
	
	@Override
	public SabaDbHelper createSabaDbHelper(Context context) {

		return new NativeSabaDbHelper(context);
	}

	/**
	 * baseDir must be a java.io.File, such as a NativeSabaFile, or the cast throws
	 * ClassCastException. The same holds for the SabaFile stream methods below.
	 */
	public SabaFile createSabaFile(SabaFile baseDir,
			String fileName) {

		return new NativeSabaFile((File) baseDir, fileName);
	}

	@Override
	public SabaFileInputStream createSabaFileInputStream(SabaFile file) throws FileNotFoundException {

		return new NativeSabaFileInputStream((File) file);
	}

	@Override
	
	public SabaFileOutputStream createSabaFileOutputStream(SabaFile file) throws FileNotFoundException {
		return new NativeSabaFileOutputStream((File) file);
	}

	@Override
	public SabaFileViewer createSabaFileViewer(FragmentActivity appContext) {
		return new NativeSabaFileViewer(appContext);
	}

	@Override
	
	public SabaNetworkCommunication createSabaNetworkCommunication() {
		return new NativeSabaNetworkCommunication();
	}

	@Override
	public String getBaseDir() {
		
		// Needs an activity set in AppshellConfiguration. With files directory "/data/x/files"
		// this returns that path with no trailing separator, unlike getRoot, which adds one.
		return AppshellConfiguration.getInstance().getActivity().getFilesDir().getAbsolutePath();
	}

	@Override
	public String getFileSeperator() {
		return File.separator;
	}

	@Override
	public String getRoot() {
		return AppshellConfiguration.getInstance().getActivity().getFilesDir()
				.getAbsolutePath() + getFileSeperator();
	}

	@Override
	public SabaFile createSabaFile(String fileName) {
		return new NativeSabaFile(fileName);

	}

	@Override
	public SabaFileInputStream createSabaFileInputStream(String fileUrl)
			throws FileNotFoundException {
		return new NativeSabaFileInputStream(fileUrl);
	}

	@Override
	public SabaFileOutputStream createSabaFileOutputStream(String fileUrl)
			throws FileNotFoundException {
		return new NativeSabaFileOutputStream(fileUrl);
	}

	public SabaFile createSabaFile(String pathname, String name) {

		return new NativeSabaFile(pathname, name);
	}

	public SabaFile createSabaFile(URI uri) {

		return new NativeSabaFile(uri);
	}


    @Override
    public boolean loadDataInWebview(Context context, WebView webView, String courseUrl) {

		// Builds a file URL for android_loader.html in the base directory from getBaseDir and the
		// separator, loads it, and reports true.
		String url = "file:///" + getBaseDir() + getFileSeperator() + "android_loader.html";

		Log.d(TAG, "URL = " + url);
		webView.loadUrl(url);
		return true;
    }

	public String getBaseUrlPart() {

		return "file://" + getBaseDir() + "/";
	}
	
	@Override
	public String getLaunchUrl(String url, Context context) {

		return url;
	}
}
