/*
 * Shows an info window over a tapped map marker. It builds a Button with the popup background and
 * the activity's infoText, renders it to a bitmap, then stores the marker position and the new
 * window in the activity and shows it. Tapping the window hides it again through
 * MarkerInfoWindowClickListener.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements OnMarkerClickListener {
	
	final SurroundingMapActivity activity;
	
	MarkerClickListener(SurroundingMapActivity surroundingMapActivity) {
		this.activity = surroundingMapActivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Button button = new Button(activity.getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
		button.setText(activity.infoText);
		
		MarkerInfoWindowClickListener infoWindowListener = new MarkerInfoWindowClickListener(this);
		
		activity.position = marker.getPosition();
		activity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), activity.position , -47, infoWindowListener);
		activity.baiduMap.showInfoWindow(activity.infoWindow);
		// Returning true reports the marker click as handled.
		return true;
	}
}
