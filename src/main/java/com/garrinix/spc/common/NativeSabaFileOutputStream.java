/*
 * A FileOutputStream that serves as a SabaFileOutputStream. Each getter wraps this same stream in
 * a new buffered, cipher or writer layer, so bytes written through any of them end up in the one
 * file.
 */
package com.garrinix.spc.common;

import com.garrinix.mdm.SabaFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class NativeSabaFileOutputStream extends FileOutputStream implements
		SabaFileOutputStream {

	public NativeSabaFileOutputStream(File file) throws FileNotFoundException {
		super(file);

	}

	public NativeSabaFileOutputStream(String fileUrl) throws FileNotFoundException {
		super(fileUrl);

	}


	@Override
	public BufferedOutputStream getBufferedOutputStream() {

		return new BufferedOutputStream(this);
	}

	@Override
	
	public BufferedOutputStream getBufferedOutputStream(int size) {
		return new BufferedOutputStream(this,size);
	}


	
	
	@Override
	
	public CipherOutputStream getCipherOutputStream(Cipher encryptCipher) {
		
		// Closing the returned stream finishes the cipher and closes this file stream as well.
		return new CipherOutputStream(this,encryptCipher);
	}

	@Override
	
	public OutputStreamWriter getOutputStreamWriter() {
		
		return new OutputStreamWriter(this);
	}
}
