package cn.com.beltano.logistics.util;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.lidroid.xutils.util.LogUtils;

/**
 * 语音合成监听: logs the progress of SpeechHelper.speak.
 */
class TtsCompletionListener implements SynthesizerListener {

	@Override
	public void onSpeakBegin() {
		LogUtils.i("开始播放");
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		LogUtils.i("缓冲进度 " + percent);
	}

	@Override
	public void onSpeakPaused() {
		LogUtils.i("暂停播放");
	}

	@Override
	public void onSpeakResumed() {
		LogUtils.i("继续播放");
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
		LogUtils.i("播放进度 " + percent);
	}

	@Override
	public void onCompleted(SpeechError error) {
		if (error == null) {
			LogUtils.i("播放完成");
		} else {
			LogUtils.i(error.getPlainDescription(true));
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		LogUtils.i("event " + eventType);
	}
}
