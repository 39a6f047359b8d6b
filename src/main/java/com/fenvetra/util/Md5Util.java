/*
 * Hashes text with MD5 and gives the digest as a lowercase hex string, which is the form the
 * password parameters are sent in.
 */
package com.fenvetra.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
	 */
	public static String getMD5LowerCase(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, and %02x pads it to two digits, so
				// 16 bytes always give 32 characters. For example, byte 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
			// rethrown unchecked.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
