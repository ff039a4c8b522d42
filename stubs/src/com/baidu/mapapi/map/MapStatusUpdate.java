/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): a change of the map's state; only a new centre. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
