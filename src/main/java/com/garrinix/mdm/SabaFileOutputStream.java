package com.garrinix.mdm;

import java.io.BufferedOutputStream;
import java.io.OutputStreamWriter;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * No method declares IOException, so implementations handle write failures themselves.
 */
public interface SabaFileOutputStream {

    BufferedOutputStream getBufferedOutputStream();
    void close();
    void flush();
    CipherOutputStream getCipherOutputStream(Cipher cipher);
    void write(byte[] buffer);

    BufferedOutputStream getBufferedOutputStream(int len);


    OutputStreamWriter getOutputStreamWriter();
}
