/*
 * Computes lowercase hexadecimal MD5 digests of strings and files. String hashing reuses one
 * digest object created at class load, and if MD5 is not available, class initialization fails
 * with an exception. File hashing creates its own digest on each call.
 */
package com.draroro.lib.util;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.impl.auth.UnsupportedDigestAlgorithmException;

public final class Md5Util {

	private final static String MD5 = "MD5";
	private static MessageDigest digest;
	private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	static {
		try {
			digest = MessageDigest.getInstance(MD5);
		} catch (NoSuchAlgorithmException e) {
			Log.e(MD5, "Get MD5 Digest failed.");
			throw new UnsupportedDigestAlgorithmException(MD5, e);
		}
	}

	public static String md5(String content) {
		// getBytes uses the platform default charset, so the hash depends on that encoding.
		byte[] bcontent = content.getBytes();
		// digest() also resets the shared object, so it is ready for the next call.
		byte[] hash;
		synchronized (digest) {
			hash = digest.digest(bcontent);
		}
		return toHex(hash);
	}

	public static String toHex(byte[] bytes) {
		// Null or empty input gives "".
		if (bytes != null && bytes.length > 0) {
			int len = bytes.length;
			char[] resultCharArray = new char[len * 2];
			int index = 0;
			for (int i = 0; i < len; i++) {
				byte b = bytes[i];
				// High nibble first, then low nibble; masking with 0xf after the shift drops
				// sign-extended bits, so a negative byte such as -85 still indexes 'a' then 'b'.
				resultCharArray[index++] = HEX_DIGITS[b >>> 4 & 0xf];
				resultCharArray[index++] = HEX_DIGITS[b & 0xf];
			}
			return new String(resultCharArray);
		} else {
			return "";
		}
	}
	
	
	public static String md5File(String filePath) {
		String result = null;
		FileInputStream fis = null;
		MessageDigest md5 = null;
		DigestInputStream dis = null;
		try {
			md5 = MessageDigest.getInstance(MD5);
			fis = new FileInputStream(filePath);
			dis = new DigestInputStream(fis, md5);
			byte[] buffer = new byte[256 * 1024];
			while (dis.read(buffer) > 0);
			md5 = dis.getMessageDigest();
			// Any failure leaves result null; both close calls below ignore their own errors.
			result = toHex(md5.digest());
		} catch (NoSuchAlgorithmException e) {

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}

		return result;
	}
}
