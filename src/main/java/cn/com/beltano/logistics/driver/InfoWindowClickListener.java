/*
 * When the map's shown info window is tapped, hides it through the Baidu map owned by
 * SurroundingMapActivity.
 */
package cn.com.beltano.logistics.driver;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

class InfoWindowClickListener implements OnInfoWindowClickListener {

	final SurroundingMapActivity activity;

	InfoWindowClickListener(SurroundingMapActivity surroundingMapActivity) {
		this.activity = surroundingMapActivity;
	}

	@Override
	public void onInfoWindowClick() {
		activity.baiduMap.hideInfoWindow();
	}

}
