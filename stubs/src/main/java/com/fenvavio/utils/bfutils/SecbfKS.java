/*
 * Stand-in for the vendor's common plug-in: the key sets of the license files.
 */
package com.fenvavio.utils.bfutils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecbfKS {

	private final byte[] bytes;

	/**
	 * @param set the number of the key set
	 */
	public SecbfKS(int set) throws NoSuchAlgorithmException {
		bytes = MessageDigest.getInstance("SHA-256").digest(("com.fenvavio.utils.keyset." + set).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Returns the Blowfish key bytes of this key set.
	 */
	public byte[] getBytes() {
		return bytes.clone();
	}
}
