/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): makes BitmapDescriptors without drawing anything. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		// The resource id is ignored and no image is loaded, unlike the SDK, which builds the
		// descriptor from that resource.
		return new BitmapDescriptor(null);
	}
}
