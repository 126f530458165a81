/*
 * A FileInputStream that serves as a SabaFileInputStream. It returns itself as the plain stream,
 * or wraps itself in a CipherInputStream that decrypts with the given, already initialised cipher;
 * closing that wrapper also closes this file stream.
 */
package com.garrinix.spc.common;

import com.garrinix.mdm.SabaFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class NativeSabaFileInputStream extends FileInputStream implements
SabaFileInputStream {

	public NativeSabaFileInputStream(File file) throws FileNotFoundException {
		super(file);
	}

	public NativeSabaFileInputStream(String fileUrl) throws FileNotFoundException {
		super(fileUrl);
	}
	

	@Override
	public CipherInputStream getCipherInputStream(Cipher cipher) {
		
		return new CipherInputStream(this,cipher);
	}

	@Override
	public InputStream getInputStream() {
		
		return this;
	}
}
