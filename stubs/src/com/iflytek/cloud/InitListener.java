/* Stand-in for the iFlytek MSC SDK (a speech service, not rebuilt here): the listener createSynthesizer takes; the stand-in never calls it (the app passes null). */
package com.iflytek.cloud;

public interface InitListener {
}
