/*
 * A Thread whose run installs area data for the welcome page through AreaDataInstaller. An
 * IOException is only logged, after which run simply returns.
 */
package cn.com.beltano.logistics.driver;

import cn.com.beltano.logistics.util.AreaDataInstaller;

import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

class DataInitThread extends Thread {

	final WelcomePageActivity activity;

	DataInitThread(WelcomePageActivity welcomePageActivity) {
		this.activity = welcomePageActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			AreaDataInstaller.installAreaData(activity);
		} catch (IOException e) {
			LogUtils.e("IOException= " + e.toString());
		}
	}
}
