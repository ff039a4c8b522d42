package cn.com.beltano.logistics.driver;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask2 extends TimerTask {

    final ModifyPasswordActivity activity;
    private final Timer timer;
    int secondsLeft = 60;

    CountdownTask2(ModifyPasswordActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CountdownTick2(this, timer));
    }
}
