/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): a plain view that draws no map; it holds the BaiduMap whose state stands for what the map would show. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing is drawn, so there are no zoom controls to show. */
	public void showZoomControls(boolean show) {
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
