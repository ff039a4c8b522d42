/*
 * One UI-thread step of the SMS countdown. It decrements the task's seconds and shows them on the
 * code button. At zero it cancels the timer and re-enables the button with a resend label, so
 * starting from 60 the sixtieth tick resets the button.
 */
package cn.com.beltano.logistics.driver;

import java.util.Timer;

class RegisterCountdownTick implements Runnable {

	final RegisterCountdownTask task;

	private final Timer timer;

	RegisterCountdownTick(RegisterCountdownTask task, Timer timer) {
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
