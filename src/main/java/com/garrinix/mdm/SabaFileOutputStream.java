/*
 * Write-side stream from MdmFactory that offers byte writes, flush and close, or views as a
 * BufferedOutputStream, a CipherOutputStream over a given Cipher, or an OutputStreamWriter.
 */
package com.garrinix.mdm;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public interface SabaFileOutputStream {

    BufferedOutputStream getBufferedOutputStream();
    void close() throws IOException;
    void flush() throws IOException;
    CipherOutputStream getCipherOutputStream(Cipher cipher);
    void write(byte[] buffer) throws IOException;

    BufferedOutputStream getBufferedOutputStream(int len);


    OutputStreamWriter getOutputStreamWriter();
}
