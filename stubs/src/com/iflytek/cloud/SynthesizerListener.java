/* Stand-in for the iFlytek MSC SDK (a speech service, not rebuilt here): the listener of SpeechSynthesizer.startSpeaking, with the real method set. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onBufferProgress(int percent, int beginPos, int endPos, String info);

	void onSpeakPaused();

	void onSpeakResumed();

	void onSpeakProgress(int percent, int beginPos, int endPos);

	/** error is null when speaking ended well. */
	void onCompleted(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
