/*
 * A service that keeps a LocationClient running from onCreate to onDestroy and posts each fix it
 * delivers to the server. onCreate reads the report interval from the user-info preferences once,
 * so a changed report_frequency applies only to a newly created service. onReceiveLocation turns
 * each fix into a POST carrying the stored phone, password, longitude and latitude. Replies and
 * failures are only logged, and nothing is retried.
 */
package cn.com.beltano.logistics.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.R;

/**
 * 出车期间定位上报：每隔 report_frequency 分钟取一次位置并上传到服务器。
 */
public class LocationService extends Service implements BDLocationListener {
	private LocationClient locationClient;
	private SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for Baidu's coordinate system in longitude and latitude, so the uploaded
		// numbers are in that system.
		option.setCoorType("bd09ll");
		// 上报频率（分钟），由启动时的配置请求写入
		option.setScanSpan(Integer.parseInt(sp.getString("report_frequency", "1")) * 60 * 1000);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		RequestParams params = new RequestParams();
		// Credentials go with every report; empty strings are sent when the preferences hold none.
		params.addBodyParameter("USERNAME", sp.getString("phone", ""));
		params.addBodyParameter("PASSWORD", sp.getString("password", ""));
		params.addBodyParameter("LONGITUDE", String.valueOf(location.getLongitude()));
		params.addBodyParameter("LATITUDE", String.valueOf(location.getLatitude()));
		String url = getString(R.string.server_url) + "api/wlpt/car/uploadLocation?";
		LogUtils.i(url);
		// A new HttpUtils with a 60 000 ms timeout is created for each report.
		new HttpUtils(60 * 1000).send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("位置上报：" + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("位置上报失败：" + msg);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Stops location updates so that no further fixes reach onReceiveLocation.
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service runs only while started.
		return null;
	}
}
