/*
 * Builds a bare WheelView with offset 2 and four items, and checks two things. Selecting item 2
 * must scroll by two row heights. Releasing at assorted scroll positions must settle on the
 * nearest item and report its index and text to the listener.
 */
package cn.com.beltano.logistics.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void rowsCountTheOffsetAndTouchesSettleOnTheNearestItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity, null);
		StringBuilder reported = new StringBuilder();
		wheel.setOnWheelViewListener(new OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				reported.append(selectedIndex).append(item);
			}
		});
		wheel.setOffset(2);
		wheel.setItems(Arrays.asList("a", "b", "c", "d"));
		wheel.setSeletion(2);
		activity.setContentView(wheel);
		ShadowLooper.idleMainLooper();
		// With offset 2 the wheel is five rows high (the centre row plus two above and below), so
		// one row is a fifth of its height.
		int row = wheel.getHeight() / 5;
		assertEquals(2 * row, wheel.getScrollY());

		// Releasing at 0, 1.6 rows and 9 rows settles on items a, c and d, the last clamped at the
		// end. The reported indexes include the offset: 0+2, 2+2 and 3+2, which gives "2a4c5d".
		for (int y : new int[] {0, row * 16 / 10, row * 9}) {
			wheel.scrollTo(0, y);
			wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		assertEquals("2a4c5d", reported.toString());
	}
}
