package cn.com.beltano.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.LoginActivity;
import cn.com.beltano.logistics.driver.MainActivity;
import cn.com.beltano.logistics.driver.R;

/** Runs a test class against the replacement backend of stubs/server, started on server_url's port; the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	/** The seed driver's phone; his password is 123456. */
	public static final String PHONE = "13800000001";
	/**
	 * This is static because pullDownOffline replaces it with a restarted backend.
	 */
	protected static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start();
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds: the app's requests answer on other threads. */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The wait gives up after 10 s. Each pass runs the main looper so that callbacks posted by
		// request threads execute.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected static SharedPreferences userInfo() {
		return prefs(PrefKeys.userInfoPrefName);
	}

	public static String pref(String key) {
		return userInfo().getString(key, null);
	}

	/** Logs in on a new login screen; answers the class name of the screen it opened, or null. */
	protected static String logIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, new int[] { R.id.etUserName, R.id.etPassword }, phone, password);
		// Toasts are counted before the click, so login has to toast on every outcome or this wait
		// times out.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btnLogin).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		Class<?> next = next(login);
		return next == null ? null : next.getName();
	}

	/** The seed driver, as the backend holds him, logs in and his main screen shows his info. */
	public static ActivityController<MainActivity> loggedIn() throws Exception {
		logIn(PHONE, "123456");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		// Expected values come from the backend's seed rather than literals.
		String status = backend.user(PHONE).getString("STATUS");
		String carNumber = backend.user(PHONE).getJSONObject("car").getString("CARNUMBER");
		// The wait covers both the stored status and the car number on screen, since they come
		// from separate answers.
		idleUntil(() -> status.equals(pref("status")) && carNumber.equals(text(main.get(), R.id.tvCarNumber)));
		return main;
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void type(Activity screen, int[] ids, String... texts) {
		for (int i = 0; i < texts.length; i++) {
			type(screen, ids[i], texts[i]);
		}
	}

	/** Clicks past the screen's two-second guard against double clicks (its lastClickTime). */
	protected static void click(Activity screen, int id) throws Exception {
		// getDeclaredField looks only at the screen's own class, so each screen clicked this way
		// must itself declare a long lastClickTime. Setting it to 0 makes the click count as long
		// after the last one.
		Field last = screen.getClass().getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(screen, 0);
		screen.findViewById(id).performClick();
	}

	/** The screen last started from this one, or null. */
	protected static Class<?> next(Activity from) throws Exception {
		// getNextStartedActivity consumes the intent, so a second call returns a later one or
		// null.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	/** Builds the screen last started from this one, of the type given. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the visible entry and builds the screen it starts. */
	protected static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
		assertEquals(View.VISIBLE, from.findViewById(entry).getVisibility());
		from.findViewById(entry).performClick();
		return next(from, screen);
	}

	/** Scrolls the list to its last row, where it loads the next page. */
	protected static void scrollToEnd(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		// With the first visible row 0 and a visible count equal to the total, the last row counts
		// as shown.
		ptr.onScroll(list, 0, list.getCount(), list.getCount());
		ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the list down far enough to refresh it. */
	protected static void pullDown(PullToRefreshListView ptr) {
		// This sends 32 events 20 px apart: a down at 0, moves, and an up at 620, with the event
		// time in ms equal to y.
		for (int y = 0; y <= 620; y += 20) {
			int action = y == 0 ? MotionEvent.ACTION_DOWN : y < 620 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 50, y, 0));
		}
	}

	/** Pulls the list down while the network is down: the app says so and ends the refresh. The backend then starts again from its seed. */
	protected static void pullDownOffline(PullToRefreshListView ptr) throws Exception {
		// While the backend is stopped, requests fail. The restart reseeds it, so anything a test
		// wrote before this is lost.
		backend.stop();
		pullDown(ptr);
		idleUntil(() -> "网络连接失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ptr.isRefreshing());
		backend = Backend.start();
	}

	/** The device's GPS finds itself here, 25 m accurate. */
	protected static void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// An accuracy of 25 m is set on the simulated GPS fix.
		location.setAccuracy(25);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
	}
}
