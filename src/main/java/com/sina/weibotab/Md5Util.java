/*
 * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters, or null if
 * the digest throws.
 */
package com.sina.weibotab;

import java.security.MessageDigest;

public class Md5Util {

	public static String md5(String in) {
		MessageDigest digest;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String hex = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(in.getBytes());
			byte[] bs = digest.digest();
			char hexChars[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = bs[i];
				// A negative byte sign-extends, and the mask keeps only its high nibble. For
				// example, byte 0xAB gives 0xFFFFFFAB >>> 4 & 0xf = 0xA, which produces "a" and
				// then "b".
				hexChars[k++] = hexDigits[b >>> 4 & 0xf];
				hexChars[k++] = hexDigits[b & 0xf];
			}
			hex = new String(hexChars);
		} catch (Exception e) {
		}

		return hex;
	}
}
