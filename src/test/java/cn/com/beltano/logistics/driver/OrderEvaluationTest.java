/*
 * Tests evaluation from both sides on the in-process backend. First the driver rates a freshly
 * settled order from its detail screen, the backend stores the choice, and reopening shows it
 * read-only. Then three commented orders check that the shipper's level and attitude show up as
 * the same label in the list and on the single-order screen.
 */
package cn.com.beltano.logistics.driver;

import static cn.com.beltano.logistics.driver.MyEvaluateActivityTest.commented;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltano.logistics.BackendTest;

/** J23: from a finished order's detail the driver rates the waybill; the shipper's comment levels as shown. */
public class OrderEvaluationTest extends BackendTest {

	/**
	 * The order number appearing in the detail shows that the detail request has answered.
	 */
	private static OrderDetailActivity detail(String orderNo) throws Exception {
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("OrderNo", orderNo)).setup().get();
		idleUntil(() -> text(detail, R.id.tvOrderNumber).equals(orderNo));
		return detail;
	}

	@Test
	public void finishedWaybillIsRatedThenShownLocked() throws Exception {
		logIn(PHONE, "123456");
		// The seed order's detail hides the evaluate button, while the freshly settled order below
		// shows it.
		assertEquals(View.GONE, detail("D2016050200001").findViewById(R.id.btnEvaluate).getVisibility());
		String no = backend.offerOrder(PHONE, new JSONObject().put("GOODS_NAME", "钢材"));
		backend.settle(no);
		WayBillEvaluateActivity rate = open(detail(no), R.id.btnEvaluate, WayBillEvaluateActivity.class);
		((RadioButton) rate.findViewById(R.id.rbMedium)).setChecked(true);
		((RatingBar) rate.findViewById(R.id.rBarServiceAttitude)).setRating(4);
		type(rate, R.id.etEvaluate, "货主按时装货，结算及时");
		rate.findViewById(R.id.btnApllyEvaluate).performClick();
		idleUntil(() -> rate.isFinishing());
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		JSONObject order = backend.order(no);
		// The medium choice is stored as "1" and the rating as "4", both as strings.
		assertEquals("1", order.getString("DRIVER_COMMENT_LEVEL"));
		assertEquals("4", order.getString("DRIVER_SERVICE_ATTITUDE_POINT"));
		assertEquals("货主按时装货，结算及时", order.getString("DRIVER_COMMENT_CONTENT"));

		// Reopening shows the saved choices, and the submit button is hidden.
		WayBillEvaluateActivity shown = open(detail(no), R.id.btnEvaluate, WayBillEvaluateActivity.class);
		assertTrue(((RadioButton) shown.findViewById(R.id.rbMedium)).isChecked());
		assertEquals(4f, ((RatingBar) shown.findViewById(R.id.rBarServiceAttitude)).getRating(), 0);
		assertEquals("货主按时装货，结算及时", text(shown, R.id.etEvaluate));
		assertEquals(View.GONE, shown.findViewById(R.id.btnApllyEvaluate).getVisibility());
	}

	@Test
	public void commentLevelsShowAsGoodMediumOrBadInTheListAndForOneOrder() throws Exception {
		// One order per level: good with 5, medium with 3, bad with 1 for attitude.
		String[] orders = { commented(1, 5, "很好"), commented(2, 3, "一般"), commented(3, 1, "很差") };
		String[] shown = { "给我5星好评", "给我3星中评", "给我1星差评" };
		logIn(PHONE, "123456");
		MyEvaluateActivity evaluate = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
		idleUntil(() -> evaluate.evaluateAdapter.getCount() >= 3);
		for (int i = 0; i < 3; i++) {
			// The list is newest first, so orders[i] sits at row 2 - i.
			View row = evaluate.evaluateAdapter.getView(2 - i, null, null);
			// substring(5) strips the five-character order-number prefix before the number itself.
			assertEquals(orders[i], text(row, R.id.tvOrderNumber).substring(5));
			assertEquals(shown[i], text(row, R.id.tvRatingNum));
			OnceEvaluateActivity once = Robolectric.buildActivity(OnceEvaluateActivity.class,
					new Intent().putExtra("OrderNo", orders[i])).setup().get();
			// The loading dialog closing shows that this order's comment has arrived.
			idleUntil(() -> !once.loadingDialog.isShowing());
			assertEquals(shown[i], text(once, R.id.tvRatingNum));
		}
	}
}
