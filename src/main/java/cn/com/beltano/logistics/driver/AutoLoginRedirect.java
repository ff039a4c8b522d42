/*
 * Reads the saved login flag from the user preferences and opens either the main screen or the
 * login screen. It then finishes the start page, so back navigation does not return to it.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.com.beltano.logistics.constants.PrefKeys;

class AutoLoginRedirect implements Runnable {

	final StartPageActivity activity;

	AutoLoginRedirect(StartPageActivity startPageActivity) {
		this.activity = startPageActivity;
	}

	@Override
	public void run() {
		SharedPreferences userPrefs = activity.getSharedPreferences(
				PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		// A missing "is_login" entry reads as false, so a fresh install goes to login.
		boolean isLogin = userPrefs.getBoolean("is_login", false);
    	Intent intent = null;
		if (isLogin) {
			intent = new Intent(activity, MainActivity.class);
		} else {
			intent = new Intent(activity, LoginActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}

}
