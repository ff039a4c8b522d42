/*
 * One UI-thread step of the resend countdown.
 */
package cn.com.beltano.logistics.driver;

import java.util.Timer;

class FindPwdCountdownTick implements Runnable {
    final FindPwdCountdownTask task;
    private final Timer timer;

    FindPwdCountdownTick(FindPwdCountdownTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public void run() {
        //倒计时
        task.secondsLeft--;
        // The decrement happens before display, so the first tick shows 59 and the sixtieth
        // reaches 0, cancels the timer and makes the button clickable again.
        task.activity.getSmsCodeButton.setText(task.secondsLeft + "秒");

        //计时时间到
        if (task.secondsLeft == 0) {

            timer.cancel();
            task.activity.getSmsCodeButton.setText("点击重发");
            task.activity.getSmsCodeButton.setClickable(true);
        }
    }
}
