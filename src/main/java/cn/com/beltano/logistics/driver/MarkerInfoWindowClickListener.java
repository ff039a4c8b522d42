/*
 * Tap handler for the marker info window built by MarkerClickListener. It reaches the Baidu map
 * through that listener's activity and hides the shown window.
 */
package cn.com.beltano.logistics.driver;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

class MarkerInfoWindowClickListener implements OnInfoWindowClickListener {

	final MarkerClickListener listener;

	MarkerInfoWindowClickListener(MarkerClickListener markerClickListener) {
		this.listener = markerClickListener;
	}

	@Override
	public void onInfoWindowClick() {
		listener.activity.baiduMap.hideInfoWindow();
	}
}
