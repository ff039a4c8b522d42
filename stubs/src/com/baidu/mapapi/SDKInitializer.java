/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): initialization only marks it ready. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
