/*
 * Stand-in for the vendor's common plug-in: reads a license file written by SecbfOutputStreamC.
 */
package com.fenvavio.utils.bfutils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class SecbfInputStreamC extends CipherInputStream {

	private static final int IV_LENGTH = 8;

	public SecbfInputStreamC(byte[] key, int offset, int length, InputStream in) throws GeneralSecurityException, IOException {
		super(in, SecbfOutputStreamC.cipher(Cipher.DECRYPT_MODE, key, offset, length, readIV(in)));
	}

	private static byte[] readIV(InputStream in) throws IOException {
		byte[] iv = in.readNBytes(IV_LENGTH);
		if (iv.length != IV_LENGTH) {
			throw new EOFException("License file too short");
		}
		return iv;
	}
}
