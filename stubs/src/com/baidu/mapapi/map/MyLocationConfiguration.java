/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): how the my-location point is shown; the stand-in keeps none of it. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
