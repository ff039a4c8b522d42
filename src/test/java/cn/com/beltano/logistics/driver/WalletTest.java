package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.PrefKeys;

/** The seed driver logged in, in the state his prefs give (status, bank card, payment password), at his wallet. */
abstract class WalletTest extends BackendTest {

	static SharedPreferences loggedIn(String status, String card, String payPwd) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		prefs.edit().putString("phone", "13800000001").putString("password", "MTIzNDU2").putBoolean("is_login", true)
				.putString("status", status).putString("is_band_bankcard", card).putString("is_set_payment_pwd", payPwd).commit();
		return prefs;
	}

	static MyWalletActivity wallet() {
		return Robolectric.buildActivity(MyWalletActivity.class).setup().get();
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
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Clicks after the two seconds the screen's guard against double clicks waits for. */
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
}
