/*
 * Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): nothing is drawn, the map
 * only keeps what it would show — the my-location data, the centre set by
 * animateMapStatus (at once, no animation), the markers added, the info window shown, the traffic and
 * my-location flags (both off at first, as in the SDK). clear() removes the markers and the info window.
 * Test hooks standing for the user: clickMarker(Marker) taps a marker, clickInfoWindow() taps the info window.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private MyLocationData locationData;
	private MapStatus mapStatus;
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = new MapStatus(update.target);
	}

	/** null until animateMapStatus is first called. */
	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options.position);
		markers.add(marker);
		return marker;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/** The info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** The user's tap on a marker: handed to the listener if the marker is on the map; returns what the listener returns, else false. */
	public boolean clickMarker(Marker marker) {
		if (markerClickListener == null || !markers.contains(marker)) {
			return false;
		}
		return markerClickListener.onMarkerClick(marker);
	}

	/** The user's tap on the info window shown: handed to its listener; false when none is shown. */
	public boolean clickInfoWindow() {
		if (infoWindow == null) {
			return false;
		}
		if (infoWindow.listener != null) {
			infoWindow.listener.onInfoWindowClick();
		}
		return true;
	}
}
