/*
 * Follows the position reports of LocationService. Once report_frequency is stored as 2, the
 * driver goes on duty, and the recorded service intent is built into a running service. The car
 * record's coordinates on the server are then watched. A new position must not arrive after one
 * minute but must arrive after two. After going off duty and destroying the service, two more
 * minutes must bring no new position.
 */
package cn.com.beltano.logistics.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.driver.MainActivity;
import cn.com.beltano.logistics.driver.R;

/** J8: on duty the driver's position reaches the server every report_frequency minutes; off duty it stops. */
public class LocationServiceTest extends BackendTest {

	/**
	 * Advances the looper clock, sleeps so background requests can post back, then runs whatever
	 * they posted.
	 */
	private static void idleMinutes(int minutes) throws InterruptedException {
		ShadowLooper.idleMainLooper(minutes, TimeUnit.MINUTES);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void onDutyTheLocationIsReportedEveryReportFrequencyMinutes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		idleUntil(() -> "2".equals(pref("report_frequency")));
		locate(39.9, 116.4);
		backend.review(PHONE, true);
		MainActivity main = loggedIn().get();
		main.findViewById(R.id.btnOutCar).performClick();
		idleUntil(() -> main.findViewById(R.id.btnCloseCar).isShown());
		// Robolectric only records startService. Building the service from that intent and calling
		// create runs its onCreate.
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create();

		JSONObject car = backend.user(PHONE).getJSONObject("car");
		idleUntil(() -> "116.4".equals(car.optString("LONGITUDE")));
		assertEquals("39.9", car.getString("LATITUDE"));
		locate(39.1, 117.2);
		idleMinutes(1);
		assertEquals("116.4", car.getString("LONGITUDE"));
		idleMinutes(1);
		idleUntil(() -> "117.2".equals(car.optString("LONGITUDE")));
		assertEquals("39.1", car.getString("LATITUDE"));

		main.findViewById(R.id.btnCloseCar).performClick();
		idleUntil(() -> main.findViewById(R.id.btnOutCar).isShown());
		// The service is destroyed by hand, since the recorded stop does not end the controller's
		// instance.
		service.destroy();
		locate(31.2, 121.5);
		idleMinutes(2);
		assertEquals("117.2", car.getString("LONGITUDE"));
	}
}
