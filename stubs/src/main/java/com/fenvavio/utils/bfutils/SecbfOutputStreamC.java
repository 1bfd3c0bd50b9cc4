/*
 * Stand-in for the vendor's common plug-in: writes a license file, Blowfish in CBC mode with
 * the IV at the head of the file.
 */
package com.fenvavio.utils.bfutils;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecbfOutputStreamC extends CipherOutputStream {

	public SecbfOutputStreamC(byte[] key, int offset, int length, OutputStream out) throws GeneralSecurityException, IOException {
		this(out, cipher(Cipher.ENCRYPT_MODE, key, offset, length, null));
	}

	private SecbfOutputStreamC(OutputStream out, Cipher cipher) throws IOException {
		super(out, cipher);
		out.write(cipher.getIV());
	}

	/**
	 * Returns a Blowfish CBC cipher; encrypting without an IV makes a random one.
	 */
	static Cipher cipher(int mode, byte[] key, int offset, int length, byte[] iv) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
		SecretKeySpec spec = new SecretKeySpec(key, offset, length, "Blowfish");
		if (iv == null) {
			cipher.init(mode, spec);
		} else {
			cipher.init(mode, spec, new IvParameterSpec(iv));
		}
		return cipher;
	}
}
