/* Stand-in for the iFlytek MSC SDK (a speech service, not rebuilt here): it takes the "key=value,..." init parameters and does nothing with them. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private SpeechUtility() {
	}

	public static SpeechUtility createUtility(Context context, String initParams) {
		return new SpeechUtility();
	}
}
