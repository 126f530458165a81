/*
 * File abstraction whose methods mirror java.io.File queries and operations, plus an output-stream
 * getter and hooks for encrypting existing data and deleting a directory;
 * MdmFactory.createSabaFile supplies instances.
 */
package com.garrinix.mdm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

import javax.crypto.SecretKey;

public interface SabaFile {

    public boolean exists();

    public boolean isDirectory();
    public String getName();
    public boolean canRead();

    /**
     * listFiles and getParentFile return plain java.io.File objects, not SabaFile.
     */
    public File[] listFiles();

    public boolean isFile();
    public OutputStream getOutputStream() throws FileNotFoundException;
    public long length();
    public String getAbsolutePath();

    public void encryptExistingData(SabaFile temp, SecretKey secretKey);

    public boolean canWrite();
    public File getParentFile();
    public boolean mkdirs();
    public String[] list();
    public boolean mkdir();
    public boolean setReadable(boolean readable, boolean ownerOnly);
    public boolean delete();

    public boolean deleteDirectory(SabaFile file, String path);

}
