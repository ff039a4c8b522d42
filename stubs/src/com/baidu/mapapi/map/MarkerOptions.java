/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): what a marker is made of. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
	LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * The icon is dropped, while the SDK keeps it and draws the marker with it.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
