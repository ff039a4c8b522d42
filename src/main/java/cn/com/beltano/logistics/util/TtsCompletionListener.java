/*
 * Logs the end of speech synthesis: "播放完成" when it finished without an error, otherwise the
 * error's plain description.
 */
package cn.com.beltano.logistics.util;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.lidroid.xutils.util.LogUtils;

/**
 * 语音合成监听: logs the end of SpeechHelper.speak.
 */
class TtsCompletionListener implements SynthesizerListener {

	@Override
	public void onCompleted(SpeechError error) {
		if (error == null) {
			LogUtils.i("播放完成");
		} else {
			LogUtils.i(error.getPlainDescription(true));
		}
	}
}
