/* Stand-in for the iFlytek statistics SDK (an analytics service, not rebuilt here): it keeps flags and sends nothing. */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
	static boolean captureUncaughtException;
	static boolean resumed;

	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	public static void setCaptureUncaughtException(boolean capture) {
		captureUncaughtException = capture;
	}
}
