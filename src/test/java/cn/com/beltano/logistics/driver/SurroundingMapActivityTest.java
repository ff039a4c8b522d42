/*
 * Tests the surrounding-map screen opened from the side menu. Fixes fed to the location client
 * move my-location data, a single marker and its info window. The test also checks that the window
 * closes and reopens from the marker, that traffic toggles, that the screen keeps updating after
 * pause and resume, and that after destroy my-location is off and no polling task remains
 * scheduled.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.com.beltano.logistics.BackendTest;

/** J24: the surrounding map shows where the driver is. */
public class SurroundingMapActivityTest extends BackendTest {

	/**
	 * The text of the info window's view.
	 */
	private static String text(BaiduMap map) {
		return ((TextView) map.getInfoWindow().getBitmapDescriptor().getView()).getText().toString();
	}

	@Test
	public void sideMenuOpensTheMapWithMyLocationItsAddressAndTraffic() throws Exception {
		MainActivity main = loggedIn().get();
		main.findViewById(R.id.tvMenuSurroundingMap).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SurroundingMapActivity.class.getName(), next.getComponent().getClassName());

		// The fix is set before the screen is built, so its first request gets it.
		locate(39.9, 116.4);
		ActivityController<SurroundingMapActivity> screen = Robolectric.buildActivity(SurroundingMapActivity.class, next).setup();
		// Running the main looper delivers the fix to the map.
		ShadowLooper.idleMainLooper();
		BaiduMap map = screen.get().baiduMap;
		assertEquals(39.9, map.getLocationData().latitude, 1e-9);
		assertEquals(116.4, map.getLocationData().longitude, 1e-9);
		assertEquals(25, map.getLocationData().accuracy, 1e-6);
		assertEquals(116.4, map.getMapStatus().target.longitude, 1e-9);
		assertEquals(1, map.getMarkers().size());
		// Latitude and longitude are shown to five decimals, followed by an update time.
		assertTrue(text(map).startsWith("北纬39.90000 东经116.40000\n更新时间:"));

		// Clicking the window hides it; clicking the marker reopens it at the marker's position.
		map.clickInfoWindow();
		assertNull(map.getInfoWindow());
		Marker marker = map.getMarkers().get(0);
		assertTrue(map.clickMarker(marker));
		assertTrue(text(map).startsWith("北纬39.90000 东经116.40000"));
		assertEquals(39.9, map.getInfoWindow().getPosition().latitude, 1e-9);
		map.clickInfoWindow();
		assertNull(map.getInfoWindow());

		// Traffic starts on; the button toggles it and toasts when turning it off.
		assertTrue(map.isTrafficEnabled());
		screen.get().findViewById(R.id.btnResetTraffic).performClick();
		assertFalse(map.isTrafficEnabled());
		assertEquals("实时路况已关闭", ShadowToast.getTextOfLatestToast());
		screen.get().findViewById(R.id.btnResetTraffic).performClick();
		assertTrue(map.isTrafficEnabled());

		screen.pause().resume();
		locate(31.2, 121.5);
		// After pause and resume, 60 seconds of looper time let the periodic request pick up the
		// new fix; the one marker moves rather than a second being added.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(1, map.getMarkers().size());
		assertEquals(31.2, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertTrue(text(map).startsWith("北纬31.20000 东经121.50000"));

		screen.get().findViewById(R.id.btnResetLocation).performClick();
		screen.pause().stop().destroy();
		assertFalse(map.isMyLocationEnabled());
		locate(22.5, 114.0);
		// After destroy, a later fix and 120 seconds of looper time leave the location data at the
		// last fix.
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		assertEquals(31.2, map.getLocationData().latitude, 1e-9);
		// neither the first location client nor the one the mode switch started is left polling
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
