/*
 * Handles the logout request's reply using PersonalMoreActivity's static context and preferences.
 * Failure shows a network error and logs. Success clears the push alias, wipes the user
 * preferences, opens the login screen and broadcasts the "finish" action.
 */
package cn.com.beltano.logistics.driver;

import android.content.Intent;

import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.PushAliasHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class LogoutCallback extends RequestCallBack{

	LogoutCallback() {
		
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.showNetworkError(PersonalMoreActivity.appContext);
		LogUtils.e("退出失败");
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		PushAliasHelper.clearAlias(PersonalMoreActivity.appContext);
		// commit writes synchronously, so the cleared preferences are saved before the login
		// screen is started.
		PersonalMoreActivity.userPrefs.edit().clear().commit();
        Intent intent = new Intent(PersonalMoreActivity.appContext, LoginActivity.class);
        PersonalMoreActivity.appContext.startActivity(intent);
        PersonalMoreActivity.appContext.sendBroadcast(new Intent("finish"));
		LogUtils.i("退出成功");
		
	}

	
}
