/*
 * Keeps one lazily built set of static AES state: a key read as Base64 from the persistent store
 * under "key" (or generated at 256 bits and saved there on first use), an IV built from a constant
 * string, and a CBC cipher with PKCS5 padding. encrypt pads text with NUL characters to a
 * 16-character multiple, encrypts it and returns lowercase hex. decrypt turns that hex back into
 * plaintext bytes, with the NULs still attached. Both re-init the shared cipher on every call, and
 * on any failure they reload the key from storage and retry once before throwing.
 */
package com.garrinix.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Created by the first getInstance call. The static key, IV and cipher are set by that
     * constructor, and the key is also replaced by the retry paths in encrypt and decrypt.
     */
    private static AesCrypto instance;
    private static SecretKeySpec secretKey;
    private static IvParameterSpec iv;
    private static Cipher cipher;
    private final String logTag = "SPCCrypto";

    private AesCrypto() {
        EncryptedPrefs persist = AppshellConfiguration.getInstance().getPersistentStorage();
        KeyGenerator keyGen = null;
        try {
            keyGen = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        keyGen.init(256);
        byte[] key;
        SabaLogger.logLong(logTag, "SPCCrypto() persist.get(SabaRequestConstants.KEY) present = " + (persist.getValue("key") != null));
        // A missing entry means first use, so a new key is generated and stored. Later runs and
        // the retry paths then read these same bytes.
        if (persist.getValue("key") == null) {
            SecretKey secretKey = keyGen.generateKey();
            key = secretKey.getEncoded();
            persist.putValue("key", Base64.encodeToString(key, Base64.DEFAULT));
            SabaLogger.logLong(logTag, "SPCCrypto() inside if");
        } else {
            String k = persist.getValue("key");
            key = Base64.decode(k, Base64.DEFAULT);
            SabaLogger.logLong(logTag, "SPCCrypto() inside else");
        }
        SabaLogger.logLong(logTag,"encryption key loaded");
        secretKey = new SecretKeySpec(key, "AES");
        // Set the initialization vector here.
        String iv = "IV_PLACEHOLDER16";
        // This 16-character ASCII string gives 16 bytes, the AES block size that CBC needs for its
        // IV.
        AesCrypto.iv = new IvParameterSpec(iv.getBytes());
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits exactly two lowercase hex digits per byte. Masking with 0xff maps a signed byte such
     * as -1 to 255 ("ff"), and values under 0x10 get a leading zero, so 10 becomes "0a".
     */
    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (((int) bytes[i] & 0xff) < 0x10)
                sb.append("0");
            sb.append(Long.toString((int) bytes[i] & 0xff, 16));
        }
        return sb.toString();
    }

    public static AesCrypto getInstance(){
        if (instance == null){
            instance = new AesCrypto();
        }
        return instance;
    }

    /**
     * Inverse of toHex: each pair of characters becomes one byte, so "0aff" gives {0x0a, (byte)
     * 0xff}. A null string or one shorter than two characters returns null. An odd trailing
     * character is ignored, and a non-hex pair makes parseInt throw NumberFormatException.
     */
    private static byte[] hexToBytes(String s) {
        int len;
        if (s == null || (len = s.length()) < 2)
            return null;
        byte[] b = new byte[len / 2];
        for (int i = 0; i < len / 2; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    /**
     * Appends 16 minus (length mod 16) NUL characters, so 5 characters grow to 16 and exactly 16
     * grow to 32; the count is in characters, not encoded bytes. The cipher's PKCS5 padding then
     * adds a further block, so "hello" encrypts to 32 bytes, which is 64 hex digits.
     */
    private static String padToBlock(String text) {
        int tlen = text.length();
        int rem = tlen % 16;
        int padsize = 16 - rem;
        for (int i = 0; i < padsize; i++) {
            text += '\0';
        }
        return text;
    }

    /**
     * Expects the hex produced by encrypt. The returned bytes keep the NUL padding, which
     * getDecryptedValue strips with trim. Null or empty input throws before the cipher is touched.
     */
    byte[] decrypt(String message) throws Exception {
        byte[] decArr;
        if (message == null || message.length() == 0)
            throw new Exception("Empty string");
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKey,iv);
            decArr = cipher.doFinal(hexToBytes(message));
        } catch (Exception e) {
            // On any failure the key is re-read from the store, replacing the static key for later
            // calls, and decryption is tried once more. A second failure is rethrown with a
            // "[decrypt]" prefix.
            String k = AppshellConfiguration.getInstance().getPersistentStorage().getValue("key").trim();
            SabaLogger.logLong(logTag, "Decrypting with stored key");
            byte[] key = Base64.decode(k, Base64.DEFAULT);
            secretKey = new SecretKeySpec(key, "AES");
            try {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
                decArr = cipher.doFinal(hexToBytes(message));
            } catch (Exception ex) {
                throw new Exception("[decrypt] " + ex.getMessage());
            }
        }
        return decArr;
    }


    /**
     * Requires non-empty text and returns hex, for example 64 hex digits for "hello". The fallback
     * re-reads the stored key and retries once, just as decrypt does.
     */
    String encrypt(String message) throws Exception {
        String str;
        if (message == null || message.length() == 0)
            throw new Exception("Empty string");
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            str = toHex(cipher.doFinal(padToBlock(message).getBytes()));
        } catch (Exception e) {
            String k = AppshellConfiguration.getInstance().getPersistentStorage().getValue("key").trim();
            SabaLogger.logLong(logTag, "Encrypting with stored key");
            byte[] key = Base64.decode(k, Base64.DEFAULT);
            secretKey = new SecretKeySpec(key, "AES");
            try {
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
                str = toHex(cipher.doFinal(padToBlock(message).getBytes()));
            } catch (Exception ex) {
                throw new Exception("[encrypt] " + ex.getMessage());
            }
        }
        return str;
    }
}
