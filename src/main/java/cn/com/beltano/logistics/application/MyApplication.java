/*
 * Sets up process-wide services when the app starts: shared preferences, the map SDK, logging
 * switches, the push and speech services and the image loader. It also sends one asynchronous POST
 * asking the server for the location reporting frequency. ConfigCallback writes the answer through
 * the preferences field held here, so that field must be assigned before the request is sent.
 */
package cn.com.beltano.logistics.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class MyApplication extends Application {
	/**
	 * Package-private so ConfigCallback can write to it; it is null until onCreate runs.
	 */
	SharedPreferences preferences;

    private void requestLocationConfig() {
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("CODE", "CDLocationFrequency");
    	String url = getString(R.string.server_url) + "api/wlpt/interfaceconfig/getCDInterfaceConfig";
    	LogUtils.i(url + CommonUtils.paramsToString(params));
    	
	    // 60-second connection timeout; an identical request within 10 seconds may be answered
	    // from xUtils' HTTP cache.
	    HttpUtils http = new HttpUtils(60000);
	    http.configCurrentHttpCacheExpiry(10000L);
	    http.send(HttpMethod.POST, url, params, new ConfigCallback(this));
	}
	
    public static void initImageLoader(Context context) {  
    	// Cache files go under the app cache in the relative folder "imageloader/diver".
    	File cacheDir = StorageUtils.getIndividualCacheDirectory(context, "imageloader/diver");
        
    	// Keeps at most 2 MB of decoded images in memory, evicts by use frequency and holds one
    	// size per image. Three loader threads serve the newest request first, and downloads time
    	// out after 5 s to connect and 30 s to read.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
    		.memoryCacheExtraOptions(480, 800)  
            .threadPoolSize(3)  
            .threadPriority(3)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
            .memoryCacheSize(2 * 1024 * 1024)
            .diskCacheSize(50 * 1024 * 1024)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .diskCache(new UnlimitedDiskCache(cacheDir))
            .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
            .writeDebugLogs()
            .build();  
  
        ImageLoader.getInstance().init(config);  
    } 
    
	@Override
	public void onCreate() {
		super.onCreate();
		
		preferences = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		SDKInitializer.initialize(this);
		// All log levels are off before requestLocationConfig runs, so the URL it logs is not
		// printed.
		LogUtils.allowD = false;
		LogUtils.allowE = false;
        LogUtils.allowI = false;
        LogUtils.allowV = false;
        LogUtils.allowW = false;
        LogUtils.allowWtf = false;
        requestLocationConfig();
		JPushInterface.setDebugMode(true);
        JPushInterface.init(this); 
        // The speech utility is created once here from the xfcloud_appid resource; SpeechHelper's
        // synthesizer relies on it.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.xfcloud_appid) + ",force_login=true");
		initImageLoader(getApplicationContext());
	}
}
