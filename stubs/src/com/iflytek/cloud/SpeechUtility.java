/* Stand-in for the iFlytek MSC SDK (a speech service, not rebuilt here): it keeps the "key=value,..." init parameters. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	final String initParams;

	private SpeechUtility(String initParams) {
		this.initParams = initParams;
	}

	public static SpeechUtility createUtility(Context context, String initParams) {
		return new SpeechUtility(initParams);
	}
}
