/* Stand-in for the iFlytek MSC SDK (a speech service, not rebuilt here): told when a synthesizer is ready (0 = success). */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
