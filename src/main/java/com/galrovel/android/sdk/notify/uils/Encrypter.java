package com.galrovel.android.sdk.notify.uils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypter {

	/**
	 * Callers use the result as a file name, so it is URL-safe Base64 ('-' and '_' in place of
	 * '+' and '/') on one line.
	 */
	public static String BASE64Encoder(byte[] data) {
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 uppercase hex digits.
	 */
	public static String doMD5EncodeWithUppercase(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
