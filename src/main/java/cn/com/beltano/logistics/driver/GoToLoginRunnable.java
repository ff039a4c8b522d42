/*
 * Runnable that opens LoginActivity from the welcome page and then finishes the welcome page, so
 * back does not return to it.
 */
package cn.com.beltano.logistics.driver;

import android.content.Intent;

class GoToLoginRunnable implements Runnable {

	final WelcomePageActivity activity;

	GoToLoginRunnable(WelcomePageActivity welcomePageActivity) {
		this.activity = welcomePageActivity;
	}

	@Override
	public void run() {

		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
