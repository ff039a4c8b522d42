/* Stand-in for the iFlytek MSC SDK (a speech service, not rebuilt here): a failed speech request; the stand-in never fails, so it is never made. */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	/**
	 * withCode is ignored here; the SDK adds the error code when it is true.
	 */
	public String getPlainDescription(boolean withCode) {
		return getMessage();
	}
}
