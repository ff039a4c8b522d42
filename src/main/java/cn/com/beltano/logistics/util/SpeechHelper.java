/*
 * Speaks the given text through the cloud engine with a fixed voice, speed 50 and volume 80. A new
 * synthesizer is created on each call, with TtsCompletionListener as its listener.
 */
package cn.com.beltano.logistics.util;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

public class SpeechHelper {
    public static void speak(Context context, String msg) {
		SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
        //设定发音人
		mTts.setParameter("voice_name","xiaoyan");
        //设定语速
		mTts.setParameter("speed","50");
        //设定音量
		mTts.setParameter("volume", "80");
        //设定云端引擎
		mTts.setParameter("engine_type", "cloud");
        //设定播报结果监听器
		mTts.startSpeaking(msg, new TtsCompletionListener());
    }
}
