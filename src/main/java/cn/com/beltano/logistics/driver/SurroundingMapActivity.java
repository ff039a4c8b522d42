/*
 * Shows a Baidu map with live traffic, the device location and an info window holding a
 * reverse-geocoded address. initMap, run from onCreate, injects the views, creates the GeoCoder
 * with this activity as its listener and starts location. startLocation builds a new
 * LocationClient each time it runs, so switching between normal and following mode restarts
 * location with the new mode. Location updates go to locationListener, and
 * onGetReverseGeoCodeResult builds the info window at the point held in position. The activity
 * passes its onResume, onPause and onDestroy calls on to the MapView.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SurroundingMapActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {

    private Context context = this;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.btnResetLocation)
    private Button resetLocationButton;
    @ViewInject(R.id.btnResetTraffic)
    private Button resetTrafficButton;
    @ViewInject(R.id.mMapView)
    MapView mapView;
    BaiduMap baiduMap;
    private LocationClient locationClient;
    private LocationMode locationMode;
    GeoCoder geoCoder = null;
    BitmapDescriptor carIcon;
    boolean autoLocate = true;
    boolean loadingShown = true;

    @OnClick({R.id.btnLeft, R.id.btnResetLocation, R.id.btnResetTraffic})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btnResetLocation:
                toggleLocationMode();
                break;
            case R.id.btnResetTraffic:
                toggleTraffic();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surrounding_map);
        initMap();
    }

    /**
     * 开启/关闭实时路况
     */
    private void toggleTraffic() {
        // The state is read before it is flipped, so a true value here means traffic is now off,
        // which the first branch reports.
        boolean currentStatus = baiduMap.isTrafficEnabled();
        baiduMap.setTrafficEnabled(!currentStatus);
        // 显示当前状态
        if (currentStatus) {
            resetTrafficButton.setBackgroundResource(R.drawable.img_traffic_disselected);
            Toast.makeText(context, "实时路况已关闭", Toast.LENGTH_SHORT).show();
        } else {
            resetTrafficButton.setBackgroundResource(R.drawable.img_traffic_selected);
            Toast.makeText(context, "实时路况已开启", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 普通态与跟随态切换
     */
    private void toggleLocationMode() {
        // Each switch restarts location so that the new mode goes into a fresh
        // MyLocationConfiguration; the toast appears only if the restart succeeded.
        if (locationMode == LocationMode.NORMAL) {
            locationMode = LocationMode.FOLLOWING;
            resetLocationButton
                    .setBackgroundResource(R.drawable.img_reset_location_pressed);
            if (startLocation())
                Toast.makeText(context, "地图处于跟随态", Toast.LENGTH_SHORT).show();

        } else {
            locationMode = LocationMode.NORMAL;
            resetLocationButton
                    .setBackgroundResource(R.drawable.img_reset_location);
            if (startLocation())
                Toast.makeText(context, "地图处于普通态", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    public void initMap() {
        ViewUtils.inject(this);
        titleView.setText(getString(R.string.title_surround_map));
        baiduMap = mapView.getMap();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        mapView.showZoomControls(true);
        // Traffic starts on, so the first toggleTraffic tap turns it off.
        baiduMap.setTrafficEnabled(true);
        baiduMap.setMyLocationEnabled(true);

        // The mode must be set before startLocation, which passes it to the location
        // configuration.
        locationMode = LocationMode.NORMAL;
        startLocation();
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

    }

    /**
     * Stops the previous client before replacing it, so only the newest client reports to
     * locationListener. Returns false when start throws, after showing a failure toast.
     */
    public boolean startLocation() {
        boolean flag = true;
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for coordinates in Baidu's own lat/lng system, the one the map uses; the
        // scan span asks for a new fix every 60000 ms.
        option.setCoorType("bd09ll");
        option.setScanSpan(60000);
        locationClient.setLocOption(option);

        try {
            locationClient.start();
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            return false;
        }

        carIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.img_car);
        // false turns off the direction display, and null keeps the SDK's default location icon.
        MyLocationConfiguration myLocationConfig = new MyLocationConfiguration(
                locationMode, false, null);
        baiduMap.setMyLocationConfigeration(myLocationConfig);

        return flag;
    }

    @Override
    protected void onDestroy() {
        // Relies on startLocation having run in onCreate, so that locationClient is set.
        locationClient.stop();

        baiduMap.setMyLocationEnabled(false);
        // The MapView is destroyed before super.onDestroy and the reference is then dropped.
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    String infoText;
    InfoWindow infoWindow;
    /**
     * Anchor point for the info window; it must hold a point before a reverse-geocode result
     * arrives.
     */
    LatLng position;

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code only shows a failure toast and leaves any earlier window
        // in place.
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // The text is the address, then a line with the current local time in yyyy-MM-dd HH:mm
        // form.
        infoText = reverseGeoCodeResult.getAddress()
                + "\n"
                + "更新时间:"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

        View view = View.inflate(context, R.layout.map_info_window_layout, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfoWindow);
        tvInfo.setText(infoText);
        tvInfo.setBackgroundResource(R.drawable.popup);

        InfoWindowClickListener listener = new InfoWindowClickListener(this);
        // The view is turned into a bitmap, so later changes to tvInfo do not appear; the -47
        // offset places the window 47 pixels above the point.
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tvInfo),
                position, -47, listener);

        // 显示infoWindow
        baiduMap.showInfoWindow(infoWindow);


    }

    @Override
    protected void onPause() {
        // The MapView receives its pause and resume calls along with the activity's.
        mapView.onPause();
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Created when the activity is constructed; every startLocation registers it with the new
     * client.
     */
    public LocationListener locationListener = new LocationListener(this);

}
