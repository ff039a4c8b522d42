/* Stand-in for the JPush SDK (a push service, not rebuilt here): it keeps what the app sets and pushes nothing. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	static boolean debugMode;
	static boolean initialized;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
	}
}
