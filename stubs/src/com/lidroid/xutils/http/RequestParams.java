/* Stand-in for xUtils 2 (not served by any registry): form and file parameters of one request. */
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	/**
	 * A repeated name overwrites here; xUtils keeps both string values.
	 */
	private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();
	private final Map<String, String> queryParams = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	/** A file makes the request multipart. */
	public void addBodyParameter(String name, java.io.File file) {
		bodyParams.put(name, file);
	}

	/** Appended to the URL, whatever the method. */
	public void addQueryStringParameter(String name, String value) {
		queryParams.put(name, value);
	}

	/** Values are Strings or Files. */
	public Map<String, Object> getBodyParams() {
		return bodyParams;
	}

	public Map<String, String> getQueryStringParams() {
		return queryParams;
	}
}
