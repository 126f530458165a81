/*
 * Singleton string store that keeps values either in the SharedPreferences passed to the first
 * getInstance call or, when the configuration has GD enabled, as one file per key under "appKeys"
 * created through the MDM factory. hasKey, getValue and putValue choose the backend from
 * useSabaFiles, which is fixed at construction. The encrypted variants pass values through
 * AesCrypto, which keeps its own key in this store. They are synchronized, so their use of
 * AesCrypto's shared cipher is serialized across callers of this instance. getValue also rewrites
 * a host name inside site-related values and writes the result back.
 */
package com.garrinix.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaFileInputStream;
import com.garrinix.mdm.SabaFileOutputStream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptedPrefs {
    private static EncryptedPrefs instance;
    private SharedPreferences prefs;

    /**
     * Set in the constructor to the MD5 hex of a constant string.
     */
    public static String keyHash;


    /**
     * True only when GD was enabled at construction; in that case each key maps to the file
     * appKeys/<key>.
     */
    public boolean useSabaFiles = false;

    private EncryptedPrefs(SharedPreferences sp) {
        prefs = sp;
        keyHash = "SALT_PLACEHOLDER";
        keyHash = md5(keyHash);
        if (AppshellConfiguration.getInstance().getGdEnabled()) {
            useSabaFiles = true;
            // Creates the appKeys directory up front so the per-key files opened later have a
            // parent.
            ensureAppKeysDir();
        }
    }

    private SabaFile getSabaFile(String fileName) {
        MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
        return factory.createSabaFile(fileName);
    }

    private SabaFileInputStream openSabaFileInput(SabaFile sabaFile) throws FileNotFoundException {
        AppshellConfiguration.getInstance().getActivity();
        MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
        return factory.createSabaFileInputStream(sabaFile);
    }

    /**
     * Only the first call's SharedPreferences is used; once the instance exists, later arguments
     * are ignored.
     */
    public static EncryptedPrefs getInstance(SharedPreferences sp) {
        if (instance == null) {
            instance = new EncryptedPrefs(sp);
        }
        return instance;
    }

    private void ensureAppKeysDir() {
        MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
        SabaFile sabaFile = factory.createSabaFile("appKeys");
        if (!sabaFile.exists()) {
            boolean isDirCreated = sabaFile.mkdir();
            Log.d(EncryptedPrefs.class.getSimpleName(), "isDirCreated = " + isDirCreated);
        }
    }

    private static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes(), 0, s.length());
            // Signum 1 makes BigInteger treat the digest as positive, and toString(16) drops
            // leading zeros, so the result can be shorter than 32 characters. If MD5 is
            // unavailable, the method returns an empty string.
            String hash = new BigInteger(1, digest.digest()).toString(16);
            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * In file mode an existing but empty file counts as present here, although getValue returns
     * null for it.
     */
    public boolean hasKey(String key) {
        if (!useSabaFiles) {
            return prefs.contains(key);
        } else {
            MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
            SabaFile sabaFile = factory.createSabaFile("appKeys/" + key);
            return sabaFile.exists();
        }
    }

    public String getValue(String key) {
        String st = null;
        if (!useSabaFiles) {
            st = prefs.getString(key, null);
        } else {
            SabaFile sabaFile = getSabaFile("appKeys/" + key);
            if (sabaFile.exists()) {
                try {
                    SabaFileInputStream fis = openSabaFileInput(sabaFile);
                    // Reads the whole file into a buffer sized by available() and decodes it as
                    // UTF-8.
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fis.close();
                    st = new String(buffer, "UTF-8");
                    // An empty file reads as null, the same result as a missing key.
                    if (st.equals("")) {
                        st = null;
                    }
                } catch (Exception e) {
                    // Read errors are printed and the value stays null.
                    e.printStackTrace();
                }

            }
        }
        // rewrite legacy host names stored in site related values and persist the result
        if (st != null &&
                AppshellConfiguration.getInstance().getInitialized() &&
                (key.equals("site") || key.equals("vanityUrl") || key.equals("assetUrl"))) {
            // replaceAll treats its first argument as a regex, so each dot matches any character.
            // Only a changed value is written back, so later reads of the same value skip the
            // write.
            String fixedSite = st.replaceAll("oldhost.example", "newhost.example");
            if (!fixedSite.equals(st))
            {
                st = fixedSite;
                putValue(key, st);
            }
        }
        return st;
    }

    /**
     * Returns null for any failure, including a missing key, since decrypt throws on null. trim
     * removes the NUL padding from encrypt, so "hello" plus eleven NULs becomes "hello", but it
     * also strips any leading or trailing spaces in the original value.
     */
    public synchronized String getDecryptedValue(String key) {
        String res;
        try {
            byte[] dec = AesCrypto.getInstance().decrypt(getValue(key));
            res = (new String(dec)).trim();
        } catch (Exception e) {
            res = null;
        }
        return res;
    }

    public void putValue(String key, String value) {

        if (!useSabaFiles) {
            // commit writes synchronously before returning.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(key, value);
            prefsEditor.commit();
        } else {
            SabaFileOutputStream fos = null;
            try {
                SabaFile sabaFile = getSabaFile("appKeys/" + key);
                MdmFactory factory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
                fos = factory.createSabaFileOutputStream(sabaFile);
                // A null value writes no bytes. Errors in file mode are printed rather than
                // thrown, and the stream is closed in finally.
                if (value != null) {
                    byte[] valueBytes = value.getBytes("UTF-8");
                    fos.write(valueBytes);
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * encrypt throws on a null or empty value, and that exception reaches the caller. The stored
     * value is the hex ciphertext.
     */
    public synchronized void putEncryptedValue(String key, String value) throws Exception {
        String enc = AesCrypto.getInstance().encrypt(value);
        putValue(key, enc);
    }
}
