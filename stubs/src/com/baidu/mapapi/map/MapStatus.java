/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): the map's state; only the centre is kept. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;

	MapStatus(LatLng target) {
		this.target = target;
	}
}
