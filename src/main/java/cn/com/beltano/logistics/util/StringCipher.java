/*
 * Any Base64 decoder reverses the output; if the UTF-8 lookup throws, the stack trace is printed
 * and an empty string is returned.
 */
package cn.com.beltano.logistics.util;

import java.io.UnsupportedEncodingException;

/**
 * Encodes a string's UTF-8 bytes with Base64.
 */
public class StringCipher {
	public static String encrypt(String string) {
		try {
			return new String(org.apache.commons.codec.binary.Base64.encodeBase64(string.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "";
	}
}
