package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.view.WheelView;

/**
 * Shared helpers for the wallet screens' tests.
 */
abstract class WalletTest extends BackendTest {
	static final String CARD = "6222021234567894";

	/** The seed driver with this certification status, bank card and payment password ("" for none) logs in; his main screen. */
	static MainActivity loggedIn(String status, String card, String paymentPassword) throws Exception {
		// An empty string means none set.
		backend.user(PHONE).put("STATUS", status).put("BANKCARD", card).put("PAYMENTPASSWORD", paymentPassword);
		return loggedIn().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void toast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so the same text can be awaited again.
		ShadowToast.reset();
	}

	/** Turns the wheel (five rows high) to the row and lets go. */
	static void pick(WheelView wheel, int row) {
		// One row is a fifth of the wheel's height. For example, height 250 and row 3 scroll to
		// 150 px.
		wheel.scrollTo(0, row * wheel.getHeight() / 5);
		// Letting go makes the wheel settle on the row, given 200 ms of looper time.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}
}
