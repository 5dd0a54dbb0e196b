/*
 * Computes SHA-1 digests and renders them as uppercase hex, returning an empty string for null or
 * empty input.
 */
package com.jaltatia.tpdiscover.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Util {
	private static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};
	public static String sha1HexOfString(String str){
		if(str == null || str.length() == 0){
			return "";
		}
		// getBytes() uses the platform default charset, so for non-ASCII text the hash depends on
		// it.
		byte[] bytes = str.getBytes();
		return sha1HexOfBytes(bytes);
	}

	public static byte[] sha1Bytes(byte[] bytes) {
		return digest(bytes, "SHA-1");
	}
	public static String sha1HexOfBytes(byte[] bytes) {
		return toHex(sha1Bytes(bytes));
	}
	private static byte[] digest(byte[] bytes, String algorithm) {
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(bytes);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	private static String toHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		int l = bytes.length;
		if (l <= 0) {
			return "";
		}
		char[] out = new char[l << 1];
		for (int i = 0, j = 0; i < l; i++) {
			// Masking with 0xF0 before the shift keeps the index non-negative despite sign
			// extension: byte -1 gives 0xF0 >> 4 = 15 and 0x0F = 15, so "FF".
			out[j++] = HEX_DIGITS[(0xF0 & bytes[i]) >> 4];
			out[j++] = HEX_DIGITS[0x0F & bytes[i]];
		}
		return new String(out);
	}
}
