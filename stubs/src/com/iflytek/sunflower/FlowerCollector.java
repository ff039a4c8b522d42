/* Stand-in for the iFlytek statistics SDK (an analytics service, not rebuilt here): it does nothing and sends nothing. */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setCaptureUncaughtException(boolean capture) {
	}
}
