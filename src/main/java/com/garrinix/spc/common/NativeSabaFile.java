/*
 * A java.io.File that also serves as a SabaFile, adding a recursive delete, in-place encryption of
 * a content tree and stream factories. encryptExistingData walks a directory and hands each plain
 * "content" file to encryptFile. encryptFile writes an AES-encrypted copy beside the original, and
 * the original is removed only once that copy exists.
 */
package com.garrinix.spc.common;

import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaFileInputStream;
import com.garrinix.mdm.SabaFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URI;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;

public class NativeSabaFile extends File implements SabaFile {

	private static final long serialVersionUID = 1L;

	public NativeSabaFile(File dir, String string) {

		super(dir, string);
	}

	public NativeSabaFile(String file) {
		super(file);

	}

	public NativeSabaFile(String pathname, String name) {
		super(pathname, name);

	}

	public NativeSabaFile(URI uri) {
		super(uri);

	}

	/**
	 * Works depth first: each subdirectory is emptied by recursion, and a file named skipFile is
	 * kept at any depth. A kept file leaves its directory non-empty, so the final delete then
	 * returns false. The results of the recursive calls are ignored.
	 */
	@Override
	public boolean deleteDirectory(SabaFile dir, String skipFile) {

		if (dir.exists()) {
			File[] listFiles = dir.listFiles();
			if (listFiles == null) {
				return true;
			}
			for (int i = 0; i < listFiles.length; i++) {
				if (listFiles[i].isDirectory()) {
					deleteDirectory(new NativeSabaFile(listFiles[i].getAbsolutePath()), skipFile);
				} else {
					if (!listFiles[i].getName().equals(skipFile)) {
						listFiles[i].delete();
					}
				}
			}
		}
		return dir.delete();
	}

	public SabaFile getFile() {

		return this;
	}

	@Override
	public void encryptExistingData(SabaFile dir, SecretKey encryptionKey) {
		if (dir.exists()) {
			File[] listFiles = dir.listFiles();

			if (listFiles != null) {
				for (int i = 0; i < listFiles.length; i++) {

					if (listFiles[i].isDirectory()) {
						encryptExistingData(new NativeSabaFile(listFiles[i].getAbsolutePath()), encryptionKey);
					} else {
						// Names containing "content_encr" are already encrypted copies and are
						// left alone. Other "content" files are encrypted, "imsmanifest" files are
						// kept, and every other file is deleted.
						if (!listFiles[i].getName().contains("content_encr")) {
							if (listFiles[i].getName().startsWith("content")) {
								String contentFileUrl = listFiles[i].getAbsolutePath();
								// A dot counts only when it comes after the last separator.
								// "/a/content.html" becomes "/a/content_encr.html", while in
								// "/a.b/content" the dot belongs to a directory name, so the
								// suffix goes at the end, giving "/a.b/content_encr".
								int lastIndexOfDot = contentFileUrl.lastIndexOf(".");
								if (lastIndexOfDot <= contentFileUrl.lastIndexOf(File.separator)) {
									lastIndexOfDot = contentFileUrl.length();
								}
								String contentFileUrlNoExtn = contentFileUrl.substring(0, lastIndexOfDot) + "_encr" ;

								String newContentUrl = contentFileUrlNoExtn + contentFileUrl.substring(lastIndexOfDot);
								encryptFile(contentFileUrl, newContentUrl, encryptionKey);
								// encryptFile deletes a partial copy when it fails, so the
								// original stays unless encryption finished.
								if (new File(newContentUrl).exists()) {
									listFiles[i].delete();
								}
							}else if(listFiles[i].getName().startsWith("imsmanifest")){
								// manifest files are kept as they are
							}else{
								listFiles[i].delete();
							}

						}
					}
				}
			}
		}
	}

	public String getSeperator() {

		return File.separator;
	}

	/**
	 * Streams outFileUrl through the cipher in 2048-byte chunks into newfileUrl. Closing the
	 * cipher stream finishes the last cipher block and also closes the file stream under it. On
	 * any exception the streams are closed and the partial output file is removed.
	 */
	public void encryptFile(String outFileUrl, String newfileUrl, SecretKey key) {
		SabaFileInputStream fis = null;
		SabaFileOutputStream fos = null;
		CipherOutputStream cos = null;
		try {
			fis = new NativeSabaFileInputStream(outFileUrl);

			Cipher encryptCipher = Cipher.getInstance("AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			NativeSabaFile newFile = new NativeSabaFile(newfileUrl);
			newFile.setReadable(true, false);
			fos = new NativeSabaFileOutputStream(newFile);

			cos = fos.getCipherOutputStream(encryptCipher);

			byte[] b = new byte[2048];
			int i = 0;
			while ((i = fis.read(b)) > 0) {
				cos.write(b, 0, i);
			}
			fis.close();
			cos.close();
			fos.close();
			newFile.setReadable(true, false);

		} catch (Exception e) {
			e.printStackTrace();
			try { if (cos != null) cos.close(); } catch (Exception ignored) { }
			try { if (fos != null) fos.close(); } catch (Exception ignored) { }
			try { if (fis != null) fis.close(); } catch (Exception ignored) { }
			new File(newfileUrl).delete();
		}
	}

	public long getUseableSpace() {

		return getUsableSpace();
	}

	public Writer getFileWriter() throws IOException {

		return new FileWriter(this);
	}

	@Override
	public OutputStream getOutputStream() throws FileNotFoundException {
		return new NativeSabaFileOutputStream(this);

	}
}
