/*
 * Read-side stream from MdmFactory that offers byte reads, the raw InputStream, or a
 * CipherInputStream over a caller-supplied Cipher.
 */
package com.garrinix.mdm;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public interface SabaFileInputStream {

    int available() throws IOException;
    void close() throws IOException;
    InputStream getInputStream();

    int read(byte[] bytes) throws IOException;

    CipherInputStream getCipherInputStream(Cipher cipher);
}
