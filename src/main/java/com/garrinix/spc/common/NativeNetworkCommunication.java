/*
 * Holds one HttpURLConnection opened by doConnection for an http or https URL. The setters,
 * connect, the stream getters and the response readers all act on that connection, so doConnection
 * must come first, and request setup must come before connect or before the first stream or
 * response call. Read and write failures in getErrorReason, getResponseCode and write are printed,
 * not thrown.
 */
package com.garrinix.spc.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.io.StreamUtils;

public class NativeNetworkCommunication {

	
	/**
	 * Null until doConnection runs; only connect and disconnect check for null.
	 */
	private HttpURLConnection urlConnection = null;

	public void connect() throws IOException {
		if(urlConnection != null) {
			urlConnection.connect();
		}
	}

	public void disconnect() {
		if(urlConnection != null)
		urlConnection.disconnect();
	}


	public void doConnection(URL url, SSLSocketFactory mySSLSocketFactory, boolean doOutput,
			boolean doInput) throws IOException {



		if (url.getProtocol().toLowerCase().equals("https")){
			// This sets the default factory for every HttpsURLConnection opened later in the
			// process, not just this one.
			HttpsURLConnection.setDefaultSSLSocketFactory(mySSLSocketFactory);
			urlConnection = (HttpsURLConnection) url.openConnection();
		}
		else{
			urlConnection = (HttpURLConnection) url.openConnection();
		}


		if (doInput)

			urlConnection.setDoInput(doInput);

		if (doOutput)
			urlConnection.setDoOutput(doOutput);


	}

	
	public int getContentLength() {
		
		return urlConnection.getContentLength();
	}
	/**
	 * Joins the error body's lines with no separator, so the lines "a" and "b" come back as "ab".
	 * Returns "" when the connection has no error stream.
	 */
	public String getErrorReason(){
		   InputStream errorStream = urlConnection.getErrorStream();
		   if (errorStream == null)
			   return "";
		   BufferedReader bisr = new BufferedReader( new InputStreamReader(errorStream));   

			   String line;   
			   StringBuffer responseBuffer = new StringBuffer();   
			   try {
				  while ( (line = bisr.readLine()) != null)  {   
					  responseBuffer.append(line);  
				    }
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(bisr);
			}
		return responseBuffer.toString();
	}
	public InputStream getInputStream() throws IOException {
		
		return urlConnection.getInputStream();
		
	}
	public OutputStream getOutputStream() throws IOException {
			
			return urlConnection.getOutputStream();
			
		}
	/**
	 * Reads the code a second time if the first read throws, and gives -1 when that read also
	 * fails.
	 */
	public int getResponseCode() {
		int code;
		try {
			code = (int)urlConnection.getResponseCode();

		} catch (IOException e) {
			e.printStackTrace();
			
			// retry once before giving up
			try {
				code = (int)urlConnection.getResponseCode();
			} catch (IOException e1) {
				Log.e(NativeNetworkCommunication.class.getCanonicalName(), "again exception thrown");
				e1.printStackTrace();
				code = -1;
			}
		}
		return code;
	}

	public void setChunkedStreamingMode(int maxOperationProcess) {
		urlConnection.setChunkedStreamingMode(maxOperationProcess);
		
	}
	public void setHeader(String header, String value) {
		urlConnection.setRequestProperty(header, value);
		
	}

	public void setReadTimeOut(int readTimeOut) {
		urlConnection.setReadTimeout(readTimeOut);
		
	}
	public void setRequestMethod(String method) throws ProtocolException {
		urlConnection.setRequestMethod(method);
		
	}
	/**
	 * Asks the connection for its output stream on every call; an IOException is printed and
	 * dropped, so the caller gets no sign of a failed write.
	 */
	public void write(byte[] bytes){
		try {
			urlConnection.getOutputStream().write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
