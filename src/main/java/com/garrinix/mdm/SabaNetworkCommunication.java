/*
 * Connection wrapper obtained from MdmFactory. doConnection opens it for a URL with a socket
 * factory and HTTPS and data-call flags, and the other methods cover request setup (method, read
 * timeout, headers, chunked mode), body writing, connecting, reading the response and
 * disconnecting.
 */
package com.garrinix.mdm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocketFactory;

public interface SabaNetworkCommunication {
    void doConnection(URL url, SSLSocketFactory socketFactory, boolean isHttps,boolean isDataCall) throws IOException, CertificateException;

    void setRequestMethod(String method) throws IOException;

    void setReadTimeout(int readTimeout);

    void setHeader(String key, String value);

    OutputStream getOutputStream() throws IOException;

    void setChunkedStreamingMode(int chunk);

    void connect() throws IOException;

    void write(byte[] bytes);

    void disconnect();

    int getContentLength();

    int getResponseCode() throws IOException;

    InputStream getInputStream() throws IOException;

    String getErrorReason();


    /**
     * These four getters return the status codes the implementation uses for not found,
     * unauthorized, service unavailable and internal error, so callers can compare getResponseCode
     * against them instead of fixed numbers.
     */
    int getNotFoundCode();

    int getUnauthorizedCode();

    int getServiceUnavailableCode();

    int getInternalErrorCode();
}
