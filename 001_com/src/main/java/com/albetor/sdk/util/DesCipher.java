/*
 * Encrypts and decrypts strings with triple DES (desede) in CBC mode with PKCS5 padding, producing
 * Base64 without line breaks. Every operation builds its cipher through createCipher. The
 * default-key variants read the static key, which initKey fills from the package name via
 * Signer.codec, so initKey must run before encrypt or decrypt. The typed helpers turn a value into
 * text with String.valueOf before encrypting. The two alphabet strings give a
 * character-by-character substitution in both directions.
 */
package com.albetor.sdk.util;

import android.content.Context;
import android.util.Base64;

import com.albetor.sdk.core.Signer;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {
	private static String key = "";

	/**
	 * Eight ASCII characters give eight IV bytes, which matches the 8-byte block size that desede
	 * in CBC mode requires.
	 */
	private static final String iv = "01234567";

	private static final String charsetName = "utf-8";

	private static String plainAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static String mappedAlphabet = "";

	private static String getKey() {
		return key;
	}

	private static String encryptFloat(float value) throws Exception {
		return encrypt(String.valueOf(value));
	}

	private static String encryptInt(int value) throws Exception {
		return encrypt(String.valueOf(value));
	}

	private static String encryptLong(long value) throws Exception {
		return encrypt(String.valueOf(value));
	}

	private static String encrypt(String plainText) throws Exception {
		// Decrypt must use the same key bytes and the same fixed IV for the Base64 text to
		// round-trip.
		byte[] encryptBytes = createCipher(Cipher.ENCRYPT_MODE, key.getBytes())
				.doFinal(plainText.getBytes(charsetName));
		return Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
	}

	private static String encryptWithKey(String keystr, String plainText)
			throws Exception {
		byte[] encryptBytes = createCipher(Cipher.ENCRYPT_MODE,
				keystr.getBytes()).doFinal(plainText.getBytes(charsetName));
		return Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
	}

	private static String encryptBoolean(boolean value) throws Exception {
		return encrypt(String.valueOf(value));
	}

	private static Cipher createCipher(int cipherMode, byte[] keystr)
			throws Exception {
		// DESedeKeySpec takes the first 24 key bytes and throws InvalidKeyException if fewer are
		// given; getBytes uses the platform default charset.
		DESedeKeySpec dks = new DESedeKeySpec(keystr);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey key = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec param = new IvParameterSpec(iv.getBytes());
		cipher.init(cipherMode, key, param);
		return cipher;
	}

	private static void initKey(Context context) {
		key = Signer.codec.encodeText(context.getPackageName() + "");
	}

	private static String decrypt(String encryptText) throws Exception {
		Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key.getBytes());
		byte[] decodeBase64EncryptBytes = Base64.decode(encryptText,
				Base64.NO_WRAP);
		// A wrong key or altered text can make doFinal throw on padding instead of returning text.
		byte[] plainTextBytes = cipher.doFinal(decodeBase64EncryptBytes);
		return new String(plainTextBytes, charsetName);
	}

	private static String decryptWithKey(String keystr, String encryptText)
			throws Exception {
		Cipher cipher = createCipher(Cipher.DECRYPT_MODE, keystr.getBytes());
		byte[] decodeBase64EncryptBytes = Base64.decode(encryptText,
				Base64.NO_WRAP);
		byte[] plainTextBytes = cipher.doFinal(decodeBase64EncryptBytes);
		return new String(plainTextBytes, charsetName);
	}

	private static String urlEncode(String text) {
		try {
			return URLEncoder.encode(text, charsetName);
		} catch (Exception e) {
			// An encoding failure yields an empty string rather than an exception; spaces become
			// '+', so "a b" gives "a+b".
			return "";
		}
	}

	private static String mapToMapped(String keystr) {
		String mapValue = "";
		for (int i = 0; i < keystr.length(); i++) {
			char c = keystr.charAt(i);
			// The character's index in plainAlphabet picks the character at the same index in
			// mappedAlphabet, so 'B' at index 1 takes mappedAlphabet's second character; a
			// character outside plainAlphabet gives -1 and charAt throws.
			int pos = plainAlphabet.indexOf(c);
			mapValue += mappedAlphabet.charAt(pos);
		}
		return mapValue;
	}

	private static String mapToPlain(String keystr) {
		String mapValue = "";
		for (int i = 0; i < keystr.length(); i++) {
			char c = keystr.charAt(i);
			int pos = mappedAlphabet.indexOf(c);
			mapValue += plainAlphabet.charAt(pos);
		}
		return mapValue;
	}

}
