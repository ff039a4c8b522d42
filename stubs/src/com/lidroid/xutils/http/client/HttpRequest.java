/* Stand-in for xUtils 2 (not served by any registry): only the method names are used. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only POST here; xUtils also has GET, PUT, DELETE and others.
		 */
		POST
	}
}
