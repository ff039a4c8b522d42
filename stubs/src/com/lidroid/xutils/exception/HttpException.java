/* Stand-in for xUtils 2 (not served by any registry): a failed request. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/**
	 * exceptionCode is dropped here; xUtils keeps it for getExceptionCode.
	 */
	public HttpException(int exceptionCode, String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
