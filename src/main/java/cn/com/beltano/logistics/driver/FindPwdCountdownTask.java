/*
 * Timer task for the SMS code resend countdown; each run posts a FindPwdCountdownTick to the UI
 * thread, which decrements the shared secondsLeft counter.
 */
package cn.com.beltano.logistics.driver;

import java.util.Timer;
import java.util.TimerTask;

class FindPwdCountdownTask extends TimerTask {
    final FindPwdActivity activity;
    private final Timer timer;

    FindPwdCountdownTask(FindPwdActivity findPwdActivity, Timer timer) {
        this.activity = findPwdActivity;
        this.timer = timer;
    }

    int secondsLeft = 60;

    @Override
    public void run() {
        //创建一个运行在 UI 线程的可运行对象：
        activity.runOnUiThread(new FindPwdCountdownTick(this, timer));
    }
}
