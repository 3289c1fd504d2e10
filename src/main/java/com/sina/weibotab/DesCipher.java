/*
 * Encodes the password and the gsid that the account table stores (provider.table.MineTable), so
 * that they never stand in the database as plain text. AES-GCM under a key made at the first run
 * and kept in the app's private preferences; a stored value is Base64 of the random IV followed
 * by the cipher text. The *Safe methods give null for null and for a value they cannot handle.
 */
package com.sina.weibotab;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;

	private static DesCipher instance;

	private final SecretKey key;

	private DesCipher(SecretKey key) {
		this.key = key;
	}

	/**
	 * Reads the key from the preferences, making and saving one on the first run; called by the
	 * database helper before any row is written or read.
	 */
	public static synchronized void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("cipher", Context.MODE_PRIVATE);
		String stored = prefs.getString("key", null);
		try {
			if (stored == null) {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(128);
				SecretKey key = generator.generateKey();
				prefs.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
				instance = new DesCipher(key);
			} else {
				instance = new DesCipher(new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES"));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized DesCipher getInstance() {
		return instance;
	}

	public String encryptSafe(String text) {
		if (text == null)
			return null;
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] out = new byte[IV_LENGTH + sealed.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public String decryptSafe(String text) {
		if (text == null)
			return null;
		try {
			byte[] in = Base64.decode(text, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
