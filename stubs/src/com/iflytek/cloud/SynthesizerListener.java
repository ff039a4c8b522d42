/* Stand-in for the iFlytek MSC SDK (a speech service, not rebuilt here): the listener of SpeechSynthesizer.startSpeaking, told when speaking ends. */
package com.iflytek.cloud;

public interface SynthesizerListener {
	/** error is null when speaking ended well. */
	void onCompleted(SpeechError error);
}
