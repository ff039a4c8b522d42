/*
 * Checks the two welcome paths in Robolectric. On a first start, WelcomePageActivity shows three
 * guide pages, copies the bundled area database to external storage and records its path in the
 * settings prefs, then opens login after the splash. On a later start the screen hands straight to
 * StartPageActivity and finishes. The splash then opens login, or the main screen once a session
 * exists. afterSplash moves the main looper clock past the splash wait before it reads the next
 * started activity.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.view.MyViewPager;

/** J1: first start through the guide pages, later starts through the splash. */
public class WelcomePageActivityTest extends BackendTest {

	/**
	 * Three seconds of looper time is taken to cover the splash delay. getNextStartedActivity
	 * consumes the intent, so a second call would see the activity started after it.
	 */
	private static Intent afterSplash(Activity activity) {
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsGuidePagesInstallsAreaDatabaseAndOpensLogin() throws Exception {
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		MyViewPager pager = welcome.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// The loading bar is expected only on the last page (index 2), so on page 1 it must still
		// be gone.
		assertEquals(View.GONE, welcome.findViewById(R.id.llLoading).getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.llLoading).getVisibility());

		File db = new File(welcome.getExternalFilesDir("db"), "AreaData.db");
		long bundled = new File("src/main/res/raw/china_province_city_district.db").length();
		// The copy finishes asynchronously. The file reaching the same length as the bundled raw
		// file is what the test counts as done.
		idleUntil(() -> db.length() == bundled);
		assertEquals(db.getPath(), prefs(PrefKeys.settingPrefName).getString("data_base_url", null));
		SQLiteDatabase area = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Provinces are the rows whose ParentCode is "0", and at least 31 are expected.
		Cursor provinces = area.rawQuery("select Code, Name from base_chinaarea where ParentCode = ?", new String[] {"0"});
		assertTrue(provinces.getCount() >= 31);
		provinces.close();
		area.close();

		assertEquals(LoginActivity.class.getName(), afterSplash(welcome).getComponent().getClassName());
	}

	@Test
	public void laterStartOpensTheSplashThenLoginOrMain() throws Exception {
		// Building the screen once marks the first start, so the second build takes the
		// later-start path. Only the second activity's started intent is checked.
		Activity first = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		Activity again = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		assertEquals(StartPageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());

		Activity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), afterSplash(splash).getComponent().getClassName());

		// Once logged in, the same splash opens MainActivity instead of login, so the splash
		// chooses its target from the stored session.
		logIn(PHONE, "123456");
		splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), afterSplash(splash).getComponent().getClassName());
	}
}
