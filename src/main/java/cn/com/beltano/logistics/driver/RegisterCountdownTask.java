/*
 * Timer task for the SMS code countdown. Each run posts a RegisterCountdownTick to the UI thread
 * through runOnUiThread, and that tick decrements secondsLeft and cancels the shared timer at
 * zero.
 */
package cn.com.beltano.logistics.driver;

import java.util.Timer;
import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {

	final RegisterActivity activity;

	private final Timer timer;
	
	int secondsLeft = 60;
	
	RegisterCountdownTask(RegisterActivity registerActivity, Timer timer) {
		this.activity = registerActivity;
		this.timer = timer;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new RegisterCountdownTick(this, timer));
	}
}
