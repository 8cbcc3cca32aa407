/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 hex characters, lowercase or uppercase, and
 * returns an empty string if hashing fails.
 */
package com.ixvevio.dzhk.tools;

import java.security.MessageDigest;

/**
 * MD5摘要。
 */
public class MD5 {

	//小写十六进制
	public static String lowMD5(String i_text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(i_text.getBytes("utf-8"))) {
				// Masking with 0xff keeps negative bytes positive, so -1 prints as "ff" rather
				// than a sign-extended value.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	//大写十六进制(文件名)
	public static String getMD5(String i_text) {
		return lowMD5(i_text).toUpperCase();
	}
}
