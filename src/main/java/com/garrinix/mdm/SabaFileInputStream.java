package com.garrinix.mdm;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * No method declares IOException, so read failures cannot reach callers as checked exceptions.
 */
public interface SabaFileInputStream {

    int available();
    void close();
    InputStream getInputStream();

    int read(byte[] bytes);

    CipherInputStream getCipherInputStream(Cipher cipher);
}
