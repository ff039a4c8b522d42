/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): an image for the map, kept as the view it was made from, if any. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	/** The view it was made from, or null. */
	public View getView() {
		return view;
	}
}
