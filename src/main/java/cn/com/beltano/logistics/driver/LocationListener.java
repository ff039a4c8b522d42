/*
 * Turns each Baidu location fix into map state for SurroundingMapActivity. It sets the my-location
 * data, stores the fix in the activity's position, starts a reverse geocode and adds a car marker
 * at the fix. The autoLocate flag is shared with the activity: the first fix after it is set
 * centres the map and clears the flag.
 */
package cn.com.beltano.logistics.driver;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

public class LocationListener implements BDLocationListener {
   
	final SurroundingMapActivity activity;
	
	public LocationListener(SurroundingMapActivity surroundingMapActivity) {
		this.activity = surroundingMapActivity;
	}
   @Override
      public void onReceiveLocation(final BDLocation location) {
      // mapView 销毁后不在处理新接收的位置
      if (location == null || activity.mapView == null) {
         return;
      }

      // Accuracy comes from the fix radius. The direction is the constant 100, not a value taken
      // from the fix.
      MyLocationData locData = new MyLocationData.Builder()
      .accuracy(location.getRadius())
      .direction(100).latitude(location.getLatitude())
      .longitude(location.getLongitude()).build();
      activity.baiduMap.setMyLocationData(locData);

      activity.position = new LatLng(location.getLatitude(), location.getLongitude());
      // Only one fix per autoLocate request animates the camera. Every later fix instead clears
      // the map obtained from mapView before the new marker is added, so overlays on that map do
      // not pile up.
      if (activity.autoLocate) {
         activity.autoLocate = false;
         MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(activity.position);
         activity.baiduMap.animateMapStatus(mapStatusUpdate);
      } else {
        	  activity.mapView.getMap().clear();
      }
      // 逆地址编码
      activity.geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
    		  .location(new LatLng(location.getLatitude(), location.getLongitude())));
      MarkerOptions markerOptions = new MarkerOptions()
    		  .position(activity.position)
    		  .icon(activity.carIcon);

      activity.baiduMap.addOverlay(markerOptions);
   }
}
