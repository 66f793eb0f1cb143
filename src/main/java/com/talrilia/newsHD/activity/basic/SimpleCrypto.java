/*
 * Encrypts and decrypts text with AES in CBC mode under a key derived from a seed string. encrypt
 * draws a fresh IV, ciphers the UTF-8 bytes and hex-encodes the IV and cipher text together;
 * decrypt undoes each step and needs the same seed.
 */
package com.talrilia.newsHD.activity.basic;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short texts such as the stored password. The key is the first 16 bytes of the
 * SHA-256 of the seed, so the same seed decrypts across runs. The result is hex text of a random
 * 16-byte IV followed by the cipher text.
 */
public class SimpleCrypto {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final int IV_LENGTH = 16;

	public static String encrypt(String seed, String clear) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(seed), new IvParameterSpec(iv));
		// PKCS5 padding rounds up to the next 16 bytes: "abc" (3 bytes) gives 16 cipher bytes, so
		// the result is 32 bytes, or 64 hex characters.
		byte[] encrypted = cipher.doFinal(clear.getBytes("UTF-8"));
		byte[] result = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, result, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
		return toHex(result);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] data = toByte(encrypted);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first 16 bytes are the IV and the rest is the cipher text; a wrong seed or altered
		// text normally fails in doFinal with a padding exception.
		cipher.init(Cipher.DECRYPT_MODE, getKey(seed), new IvParameterSpec(data, 0, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	private static String toHex(byte[] buf) {
		StringBuilder result = new StringBuilder(2 * buf.length);
		for (byte b : buf) {
			// Masking after the shift drops the sign extension: byte 0xA3 (-93) shifts to -6, and
			// & 0x0f leaves 10, written 'a'. Digits come out lowercase.
			result.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
		}
		return result.toString();
	}

	private static byte[] toByte(String hex) {
		int len = hex.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
