package cn.com.beltano.logistics.driver;

import java.util.Timer;

class CountdownTick3 implements Runnable {

	final CountdownTask3 task;

	private final Timer timer;

	CountdownTick3(CountdownTask3 task, Timer timer) {
		this.task = task;
		this.timer = timer;
	}

	@Override
	public void run() {
		--task.secondsLeft;
		task.activity.smsCodeButton.setText(task.secondsLeft+"秒");
		if (task.secondsLeft == 0) {
			timer.cancel();
			task.activity.smsCodeButton.setText("点击重发");
			task.activity.smsCodeButton.setClickable(true);
		}
	}

}
