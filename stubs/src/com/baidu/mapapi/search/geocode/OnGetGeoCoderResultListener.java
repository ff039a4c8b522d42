/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): called on the main thread with GeoCoder's results. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
