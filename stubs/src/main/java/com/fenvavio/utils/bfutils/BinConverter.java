/*
 * Stand-in for the vendor's common plug-in: bytes as text.
 */
package com.fenvavio.utils.bfutils;

import java.util.HexFormat;

public class BinConverter {

	/**
	 * Returns the bytes as lower-case hex, two digits a byte.
	 */
	public static String convert(byte[] bytes) {
		return HexFormat.of().formatHex(bytes);
	}
}
