/*
 * Returns the MD5 digest of a string's default-charset bytes as 32 lowercase hex characters, or
 * logs and returns null when the MD5 algorithm is unavailable.
 */
package dornerix.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import dornerix.Logger;

public final class Md5Hex {

	public static String md5Hex(String str) {
		char md5String[] = null;
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			byte[] mdbyte = md5.digest();
			char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'a', 'b', 'c', 'd', 'e', 'f' };

			md5String = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = mdbyte[i];
				// >>> binds tighter than &, so this takes the high nibble even for negative bytes;
				// for example, 0xAB yields 'a' then 'b'.
				md5String[k++] = hexDigits[b >>> 4 & 0xf];
				md5String[k++] = hexDigits[b & 0xf];
			}
		} catch (NoSuchAlgorithmException e) {
			Logger.error(e);
			return null;
		}
		
		return new String(md5String);
	}
}
