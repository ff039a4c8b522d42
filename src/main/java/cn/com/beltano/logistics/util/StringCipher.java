package cn.com.beltano.logistics.util;

import java.io.UnsupportedEncodingException;

/**
 * Encodes a string's UTF-8 bytes with the helper a.a.a.a.a.a_2.
 */
public class StringCipher {
	public static String encrypt(String string) {
		try {
			return new String(a.a.a.a.a.a_2.a(string.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Returns an empty string only if UTF-8 is reported as unsupported.
		return "";
	}
}
