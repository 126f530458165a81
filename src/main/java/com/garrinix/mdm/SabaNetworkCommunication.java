package com.garrinix.mdm;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

public interface SabaNetworkCommunication {
    void doConnection(URL url, SSLSocketFactory socketFactory, boolean isHttps,boolean isDataCall);

    void setRequestMethod(String method);

    void setReadTimeout(int readTimeout);

    void setHeader(String key, String value);

    OutputStream getOutputStream();

    void setChunkedStreamingMode(int chunk);

    void connect();

    void write(byte[] bytes);

    void disconnect();

    int getContentLength();

    int getResponseCode();

    InputStream getInputStream();

    String getErrorReason();


    /**
     * These status codes come from the implementation. Compare getResponseCode against these
     * getters rather than fixed numbers.
     */
    int getNotFoundCode();

    int getUnauthorizedCode();

    int getServiceUnavailableCode();

    int getInternalErrorCode();
}
