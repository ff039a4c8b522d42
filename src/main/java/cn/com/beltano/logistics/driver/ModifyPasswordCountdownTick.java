/*
 * One countdown step; it runs on the UI thread so it may update getSmsCodeButton.
 */
package cn.com.beltano.logistics.driver;

import java.util.Timer;

class ModifyPasswordCountdownTick implements Runnable {

    final ModifyPasswordCountdownTask task;
    private final Timer timer;

    ModifyPasswordCountdownTick(ModifyPasswordCountdownTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The decrement happens before display, so starting from 60 the first tick shows 59秒. At 0
        // the timer is cancelled and the button reads 点击重发 and becomes clickable again.
        task.secondsLeft--;
        task.activity.getSmsCodeButton.setText(task.secondsLeft + "秒");
        if (task.secondsLeft == 0) {
            timer.cancel();
            task.activity.getSmsCodeButton.setText("点击重发");
            task.activity.getSmsCodeButton.setClickable(true);
        }
    }
}
