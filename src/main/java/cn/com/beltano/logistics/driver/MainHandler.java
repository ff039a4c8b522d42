/*
 * Resets the static MainActivity.isExit flag to false when a USER_EXIT message arrives; other
 * message codes are ignored.
 */
package cn.com.beltano.logistics.driver;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MainActivity.USER_EXIT:
                MainActivity.isExit = false;
                break;
        }
    }
}
