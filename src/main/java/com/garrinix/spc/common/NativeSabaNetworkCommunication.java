/*
 * Adapts NativeNetworkCommunication to the SabaNetworkCommunication interface. Each call is
 * forwarded to one instance created with this object, so the same ordering applies: doConnection
 * first, and request setup before connect. It also reports the HTTP status codes that callers
 * compare responses against.
 */
package com.garrinix.spc.common;

import com.garrinix.mdm.SabaNetworkCommunication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

public class NativeSabaNetworkCommunication implements SabaNetworkCommunication {
	
	
	private NativeNetworkCommunication mNativeNetworkCommunication = null;


	public NativeSabaNetworkCommunication() {
		mNativeNetworkCommunication = new NativeNetworkCommunication();
		
	}
	
	
	@Override
	public void connect() throws UnknownHostException, IOException {
		mNativeNetworkCommunication.connect();
	}

	
	@Override
	public void disconnect() {
		mNativeNetworkCommunication.disconnect();
	}

	@Override
	public void doConnection(URL url, SSLSocketFactory mySSLSocketFactory, boolean doOutput,
			 boolean doInput) throws IOException {
		 mNativeNetworkCommunication.doConnection(url,mySSLSocketFactory,doOutput,doInput);
		 
	}

	@Override
	public int getContentLength() {
		return mNativeNetworkCommunication.getContentLength();
	}
	
	@Override
	public String getErrorReason() {
		return mNativeNetworkCommunication.getErrorReason();
	}
	@Override
	public InputStream getInputStream() throws IOException {
		return mNativeNetworkCommunication.getInputStream();
	}
	@Override
	public OutputStream getOutputStream() throws IOException {
		return mNativeNetworkCommunication.getOutputStream();
	}
	/**
	 * Declares IOException, but the delegate catches its own exceptions and returns -1 after two
	 * failed reads, so callers must also check for -1.
	 */
	@Override
	public int getResponseCode() throws IOException{
		return mNativeNetworkCommunication.getResponseCode();
	}

	
	
	@Override
	public void setChunkedStreamingMode(int maxOperationProcess) {
		mNativeNetworkCommunication.setChunkedStreamingMode(maxOperationProcess);
	}

	@Override
	public void setHeader(String header, String value) {
		mNativeNetworkCommunication.setHeader(header,value);		
	}
	
	@Override
	public void setReadTimeout(int readTimeOut) {
		mNativeNetworkCommunication.setReadTimeOut(readTimeOut);
	}
	@Override
	public void setRequestMethod(String method) throws ProtocolException {
		mNativeNetworkCommunication.setRequestMethod(method);
	}


	@Override
	public void write(byte[] bytes) {
		mNativeNetworkCommunication.write(bytes);
	}

	/**
	 * 503, 500 and 404 are the standard HTTP codes for service unavailable, internal server error
	 * and not found. The getters below read these fields on each call, so changing a field changes
	 * what they return.
	 */
	public static int Service_unavailable = 503;
	
	public static int Internal_error = 500;
	
	public static int Not_found = 404;

	/**
	 * 401, the standard unauthorized status, taken from HttpURLConnection.
	 */
	@Override
	public int getUnauthorizedCode() {
		return HttpURLConnection.HTTP_UNAUTHORIZED;
	}

	@Override
	public int getNotFoundCode() {
		return Not_found;
	}


	@Override
	public int getServiceUnavailableCode() {
		return Service_unavailable;
	}


	@Override
	public int getInternalErrorCode() {
		return Internal_error;
	}
}
