/* Stand-in for xUtils 2 (not served by any registry): android.util.Log behind the allow flags. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	/**
	 * A fixed tag here; xUtils builds it from the calling class and method.
	 */
	private static final String TAG = "xUtils";
	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;
	public static boolean allowWtf = true;

	public static void i(String content) {
		if (allowI) {
			Log.i(TAG, content);
		}
	}

	public static void e(String content) {
		if (allowE) {
			Log.e(TAG, content);
		}
	}
}
