/*
 * Exercises the driver's main screen through the test backend. The first test seeds three things:
 * a taken order, a newer app version, and the apk url that the last guide page stores. It then
 * checks the day's figures, the update dialog leading to an install intent for a downloaded file,
 * swipe-to-delete of a message, and exit on a second back press. The other tests cover three
 * areas. The avatar toggles the sliding menu, and each menu entry opens its screen. Duty and load
 * buttons update both the local prefs and the server's car record, and start or stop
 * LocationService. Drivers who are not certified get toasts instead of going on duty. Backend
 * state is always seeded before loggedIn or before a pause/resume refresh, since the screen reads
 * it only when loading.
 */
package cn.com.beltano.logistics.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.AuthActivity;
import cn.com.beltano.logistics.driver.EditPersonalInfoActivity;
import cn.com.beltano.logistics.driver.MainActivity;
import cn.com.beltano.logistics.driver.ModifyPasswordActivity;
import cn.com.beltano.logistics.driver.MyEvaluateActivity;
import cn.com.beltano.logistics.driver.MyWalletActivity;
import cn.com.beltano.logistics.driver.OrderListActivity;
import cn.com.beltano.logistics.driver.PersonalMoreActivity;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.driver.SurroundingMapActivity;
import cn.com.beltano.logistics.driver.WelcomePageActivity;
import cn.com.beltano.logistics.service.LocationService;
import cn.com.beltano.logistics.view.MyViewPager;

/** J5 main screen, J6 side menu, J7 duty status; the certification gate. */
public class MainFragmentTest extends BackendTest {
	@Test
	public void mainScreenShowsInfoDeletesASwipedMessageAndOffersTheNewVersion() throws Exception {
		((MyViewPager) Robolectric.buildActivity(WelcomePageActivity.class).setup().get().findViewById(R.id.viewPager)).setCurrentItem(2);
		// Turning to the last guide page starts the setup that stores apk_url. The later update
		// download relies on it.
		idleUntil(() -> prefs(PrefKeys.settingPrefName).contains("apk_url"));
		// TAKE_TIME is stamped with the current minute so the order counts for today. The expected
		// turnover of 1 and 500.00 follow from this order.
		backend.order("D2016050200001").put("ORDER_STATUS", 2).put("TAKE_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// Version 2 is registered under type "1" so the version check finds a newer build. The
		// dialog is expected to show 1.0.1, the number in NAME.
		backend.state.getJSONObject("versions").put("1", new JSONObject().put("VERSION", 2).put("NAME", "driver-1.0.1.apk"));
		MainActivity main = loggedIn().get();
		idleUntil(() -> "1".equals(text(main, R.id.tvTurnover)));
		assertEquals("500.00", text(main, R.id.tvWaterToday));

		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("1.0.1", ((TextView) update.findViewById(R.id.tvDialogVersonCode)).getText().toString());
		update.findViewById(R.id.btnUpdate).performClick();
		// The apk download finishes off the main thread, so the test waits until an activity start
		// is queued. peek leaves the intent for getNextStartedActivity.
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		ListView list = main.findViewById(R.id.listView);
		idleUntil(() -> list.getCount() == 2);
		View row = list.getChildAt(1);
		// A leftward drag of 200 px through the middle of the second row (down at x 300, move and
		// up at x 100) must reveal that row's delete button.
		long t = SystemClock.uptimeMillis();
		int y = row.getTop() + row.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
		ArrayList<View> delete = new ArrayList<>();
		row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(delete.get(0).isShown());
		delete.get(0).performClick();
		idleUntil(() -> list.getCount() == 1);
		// The only message left on the server must be M2, which pins which message the swiped row
		// held.
		assertEquals("M2", backend.user(PHONE).getJSONArray("messages").getJSONObject(0).getString("USERMESSAGE_ID"));

		// The first back press only shows a warning toast. A second press straight after finishes
		// the activity.
		main.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void avatarTogglesTheMenuWhichShowsTheDriverAndOpensHisScreens() throws Exception {
		ActivityController<MainActivity> controller = loggedIn();
		MainActivity main = controller.get();
		TextView name = main.findViewById(R.id.tvMenuName);
		main.findViewById(R.id.civHeadImg).performClick();
		// The sliding menu is reached through a static getter on MainActivity.
		assertTrue(MainActivity.getSlidingMenu().isMenuShowing());
		assertTrue(name.isShown());
		assertEquals(backend.user(PHONE).getString("USERNAME"), name.getText().toString());
		main.findViewById(R.id.civHeadImg).performClick();
		assertFalse(MainActivity.getSlidingMenu().isMenuShowing());
		assertFalse(name.isShown());

		// NAME is changed on the server, and pause/resume makes the screen fetch the profile
		// again. The menu header is then expected to show the new NAME.
		backend.user(PHONE).put("NAME", "张三");
		controller.pause().resume();
		idleUntil(() -> "张三".equals(name.getText().toString()));

		// entries and screens are parallel arrays: clicking entries[i] must start screens[i]. next
		// consumes each intent, so a wrong or missing start is not hidden by an earlier one.
		int[] entries = { R.id.tvMenuPersonalInfo, R.id.tvMenuOrderList, R.id.tvMenuWallet, R.id.tvMenuEvaluate,
				R.id.tvMenuSurroundingMap, R.id.tvMenuAuth, R.id.tvMenuModifyPassword, R.id.tvMenuMore };
		Class<?>[] screens = { EditPersonalInfoActivity.class, OrderListActivity.class, MyWalletActivity.class, MyEvaluateActivity.class,
				SurroundingMapActivity.class, AuthActivity.class, ModifyPasswordActivity.class, PersonalMoreActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i], next(main));
		}
	}

	@Test
	public void approvedDriverGoesOutChangesLoadAndCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		backend.user(PHONE).put("STATUS", "1");
		MainActivity main = loggedIn().get();
		// The driver logs in while his status is "1" and is approved by review only afterwards.
		backend.review(PHONE, true);
		JSONObject car = backend.user(PHONE).getJSONObject("car");

		main.findViewById(R.id.btnOutCar).performClick();
		// Going on duty must set the local car_status pref and the server's DISPATCHSTATUS to "1",
		// and start LocationService.
		idleUntil(() -> "1".equals(pref("car_status")));
		assertEquals("1", car.getString("DISPATCHSTATUS"));
		assertTrue(main.findViewById(R.id.btnCloseCar).isShown());
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		main.findViewById(R.id.rbFullLoad).performClick();
		idleUntil(() -> "2".equals(pref("load_status")));
		assertEquals("2", car.getString("LOADSTATUS"));

		// Drains stop records left from earlier, so the check after closing sees only the stop
		// caused by btnCloseCar.
		while (shadowOf(app).getNextStoppedService() != null) {
		}
		main.findViewById(R.id.btnCloseCar).performClick();
		idleUntil(() -> "0".equals(pref("car_status")));
		assertEquals("0", car.getString("DISPATCHSTATUS"));
		assertTrue(main.findViewById(R.id.btnOutCar).isShown());
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** Clicks btnOutCar with the server's certification status; answers the toast shown. */
	private static String outCar(ActivityController<MainActivity> main, String status) throws Exception {
		// Changes the server status and refreshes the screen with pause/resume. Waiting for the
		// status pref means the click uses the new value, and resetting the toasts keeps an older
		// toast from being read as the answer.
		backend.user(PHONE).put("STATUS", status);
		main.pause().resume();
		idleUntil(() -> status.equals(pref("status")));
		ShadowToast.reset();
		main.get().findViewById(R.id.btnOutCar).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void onlyACertifiedDriverGoesOut() throws Exception {
		ActivityController<MainActivity> main = loggedIn();
		// Status "0" and status "3" both send the driver to AuthActivity. Status "1" only shows a
		// toast and opens nothing. In none of the three cases does DISPATCHSTATUS leave "0".
		assertEquals("请先实名认证！", outCar(main, "0"));
		assertEquals(AuthActivity.class, next(main.get()));
		assertEquals("认证未通过，请重新认证！", outCar(main, "3"));
		assertEquals(AuthActivity.class, next(main.get()));
		assertEquals("认证审核中，请耐心等候！", outCar(main, "1"));
		assertNull(next(main.get()));
		assertEquals("0", backend.user(PHONE).getJSONObject("car").getString("DISPATCHSTATUS"));
	}
}
