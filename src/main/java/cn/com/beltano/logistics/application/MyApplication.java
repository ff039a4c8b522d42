package cn.com.beltano.logistics.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.jpush.android.api.JPushInterface;

import com.a.a.b.g_2;
import com.a.a.c.h;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * Application entry point that starts the map, push, speech and image loader libraries once per
 * process, and requests the location reporting configuration.
 */
public class MyApplication extends Application {
	SharedPreferences preferences;
	private  Context appContext=this;

    /**
     * Posts the config code to the server. The answer is handled asynchronously by ConfigCallback,
     * which stores the reporting frequency in the user info preferences.
     */
    private void requestLocationConfig() {
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("CODE", "CDLocationFrequency");
    	String url = new StringBuilder(getString(R.string.server_url)).append("api/wlpt/interfaceconfig/getCDInterfaceConfig").toString();
    	LogUtils.i(new StringBuilder(url).append(CommonUtils.paramsToString(params)).toString());
    	
	    // 60000 is the connection timeout in milliseconds. Cached responses expire after 10
	    // seconds, so repeated launches soon fetch fresh config again.
	    HttpUtils http = new HttpUtils(60000);
	    http.configCurrentHttpCacheExpiry(10000L);
	    http.send(HttpMethod.POST, url, params, new ConfigCallback(this));
	}
	
    /**
     * Configures the global image loader singleton. It must run before any view asks the loader
     * for an image.
     */
    public static void initImageLoader(Context context) {  
    	// Cache files go under the app cache in the relative folder "imageloader/diver". The
    	// folder name is used as written.
    	File cacheDir = h.a(context, "imageloader/diver");
        
    	com.a.a.b.h config = new com.a.a.b.j(context)  
    		.a(480, 800)  
            .a(3)  
            .b(3)
            .a()
            .a(new com.a.a.a.a.b.c())
            .a(new com.a.a.a.b.a.c(2 * 1024 * 1024))
            .c(2 * 1024 * 1024)
            .d(50 * 1024 * 1024)
            .a(com.a.a.b.a.h.LIFO)
            .a(new com.a.a.a.a.a.b(cacheDir))
            .a(new com.a.a.b.d.a_2(context, 5 * 1000, 30 * 1000))
            .b()
            .c();  
  
        g_2.a().a(config);  
    } 
    
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The preferences must be assigned before requestLocationConfig, because ConfigCallback
		// writes through this field.
		preferences = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		// The map SDK is initialized with the application context, before any map view is created.
		SDKInitializer.initialize(this);
		// All xUtils log levels are switched off, so the LogUtils calls below and in callbacks
		// print nothing.
		LogUtils.allowD = false;
		LogUtils.allowE = false;
        LogUtils.allowI = false;
        LogUtils.allowV = false;
        LogUtils.allowW = false;
        LogUtils.allowWtf = false;
        requestLocationConfig();
		JPushInterface.setDebugMode(true);
        JPushInterface.init(this); 
        // The speech params are concatenated with no comma before force_login, so the appid value
        // and force_login run together in one string.
        SpeechUtility.createUtility(appContext, "appid=" + getString(R.string.xfcloud_appid) + "force_login=true");
		initImageLoader(getApplicationContext());
	}
}
