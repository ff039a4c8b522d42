/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): the outcome of a search. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	/**
	 * Only NO_ERROR exists here, while the SDK enum also has failure values such as
	 * RESULT_NOT_FOUND.
	 */
	public enum ERRORNO {
		NO_ERROR
	}
}
