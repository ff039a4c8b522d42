/*
 * Timer task for the 60-second countdown before a verification code can be resent. Each run posts
 * a tick to the UI thread, and the tick decrements secondsLeft and cancels the timer at zero.
 */
package cn.com.beltano.logistics.driver;

import java.util.Timer;
import java.util.TimerTask;

class ModifyPasswordCountdownTask extends TimerTask {

    final ModifyPasswordActivity activity;
    private final Timer timer;
    int secondsLeft = 60;

    ModifyPasswordCountdownTask(ModifyPasswordActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ModifyPasswordCountdownTick(this, timer));
    }
}
