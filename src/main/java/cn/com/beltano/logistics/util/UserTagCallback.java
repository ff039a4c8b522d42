/*
 * Receives the result of PushAliasHelper.setUserAlias and only logs the response code.
 */
package cn.com.beltano.logistics.util;

import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.util.LogUtils;

import java.util.Set;

class UserTagCallback implements TagAliasCallback {

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		LogUtils.i("set tags result is " + responseCode);
	}
	
}
