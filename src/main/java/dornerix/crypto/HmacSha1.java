/*
 * Computes an HMAC-SHA1 tag over a string's default-charset bytes. The key is generated inside
 * each call and never returned, so two calls on the same text give different tags.
 */
package dornerix.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

public final class HmacSha1 {

	private static final String algorithm = "HmacSHA1";

	public static byte[] sign(String text) throws InvalidKeyException,
			NoSuchAlgorithmException {
		SecretKey secretKey = null;

		secretKey = KeyGenerator.getInstance(algorithm).generateKey();
		Mac encoder = Mac.getInstance(algorithm);
		encoder.init(secretKey);

		return encoder.doFinal(text.getBytes());
	}

}
