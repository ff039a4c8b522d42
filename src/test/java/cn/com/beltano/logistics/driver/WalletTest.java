package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.view.WheelView;

abstract class WalletTest extends BackendTest {

	/** The seed driver logged in; state: his status, card bound, payment password set, e.g. "210". */
	static SharedPreferences loggedIn(String state) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		prefs.edit().putString("phone", "13800000001").putString("password", "MTIzNDU2").putString("status", state.substring(0, 1))
				.putString("is_band_bankcard", state.substring(1, 2)).putString("is_set_payment_pwd", state.substring(2)).commit();
		return prefs;
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static Class<?> next(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	/** Clicks the button and starts the screen it opens. */
	static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static void type(Activity screen, int field, String text) {
		((TextView) screen.findViewById(field)).setText(text);
	}

	static String text(Activity screen, int field) {
		return ((TextView) screen.findViewById(field)).getText().toString();
	}

	/** Clicks past the screen's two-second guard against double clicks. */
	static void click(Activity screen, int button) throws Exception {
		java.lang.reflect.Field last = screen.getClass().getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(screen, 0);
		screen.findViewById(button).performClick();
	}

	static void toast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Turns the wheel (five rows high) to the row and lets go. */
	static void pick(WheelView wheel, int row) {
		wheel.scrollTo(0, row * wheel.getHeight() / 5);
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}
}
