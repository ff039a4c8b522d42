/*
 * Stand-in for the iFlytek MSC SDK (a speech service, not rebuilt here): it speaks nothing. startSpeaking
 * writes the text and the parameters set to android.util.Log (tag "SpeechSynthesizer"), then reports the
 * end of speaking to the listener on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechSynthesizer {
	private static final String TAG = "SpeechSynthesizer";
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private SpeechSynthesizer() {
	}

	/** The listener is not called. */
	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer();
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	/** Returns 0 (success). */
	public int startSpeaking(String text, final SynthesizerListener listener) {
		Log.i(TAG, "speak text=" + text + " params=" + params);
		post(new Runnable() {
			public void run() {
				listener.onCompleted(null);
			}
		});
		return 0;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
