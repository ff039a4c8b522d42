package cn.com.beltano.logistics.driver;

import java.util.Timer;

class CountdownTick2 implements Runnable {

    final CountdownTask2 task;
    private final Timer timer;

    CountdownTick2(CountdownTask2 task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public void run() {
        task.secondsLeft--;
        task.activity.getSmsCodeButton.setText(task.secondsLeft + "秒");
        if (task.secondsLeft == 0) {
            timer.cancel();
            task.activity.getSmsCodeButton.setText("点击重发");
            task.activity.getSmsCodeButton.setClickable(true);
        }
    }
}
