package cn.com.beltano.logistics.driver;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask3 extends TimerTask {

	final RegisterActivity activity;

	private final Timer timer;
	
	int secondsLeft = 60;
	
	CountdownTask3(RegisterActivity registerActivity, Timer timer) {
		this.activity = registerActivity;
		this.timer = timer;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new CountdownTick3(this, timer));
	}
}
