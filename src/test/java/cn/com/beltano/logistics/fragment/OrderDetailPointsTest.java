/*
 * Checks how an order's points reach the detail screen. The backend offers an order with five
 * delivery points and their statuses are set. rows then renders each adapter row as a short
 * string: button text or "-", a mark, and a photo button. The first point's getters are read back
 * to show which JSON key feeds each one. A photo chosen for the take point must appear only on
 * that row, and recycled row views must look like fresh ones. Finally, order status -5 must leave
 * only the marks. OrderDetailFragment's static fields are read directly, so they hold the most
 * recently built activity's data.
 */
package cn.com.beltano.logistics.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.driver.ImageChoosePopup;
import cn.com.beltano.logistics.driver.OrderDetailActivity;
import cn.com.beltano.logistics.driver.R;

/** ShowOrderDetailCallback's point fields; OrderAdapter's buttons per point type and state. */
public class OrderDetailPointsTest extends BackendTest {

	private static String rows(String no) throws Exception {
		// Each call builds a new activity, which rebinds the fragment's statics. The matching
		// order number shows the data has arrived.
		Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("OrderNo", no)).setup();
		idleUntil(() -> no.equals(OrderDetailFragment.tvOrderNumber.getText().toString()));
		StringBuilder rows = new StringBuilder();
		// One entry per seeded point (five), each followed by a space, the last one included.
		for (int i = 0; i < 5; i++) {
			rows.append(row(OrderDetailFragment.adapter.getView(i, null, null))).append(" ");
		}
		return rows.toString();
	}

	/** The row's button text or "-", then its mark and its photo button when shown: "-+mark+photo". */
	private static String row(View row) {
		Button button = row.findViewById(R.id.btnTakeGoods);
		return (button.getVisibility() == View.VISIBLE ? button.getText() : "-")
				+ (row.findViewById(R.id.imvMark).getVisibility() == View.VISIBLE ? "+mark" : "")
				+ (row.findViewById(R.id.btnImg).getVisibility() == View.VISIBLE ? "+photo" : "");
	}

	private static int photoWidth(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.btnImg)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void pointsAreMappedAndTheirButtonsFollowTypeAndState() throws Exception {
		String no = backend.offerOrder(PHONE, new JSONObject("{deliverList:[{DELIVER_ID:A,PROVINCE:B,CITY:C,DISTRICT:D,"
				+ "CONTACT_ADDRESS:E,ADDR_ALIAS:F,CONTACT_NAME:G,CONTACT_MOBILE:H},{TYPE:1},{},{},{}]}"));
		JSONArray points = backend.order(no).put("ORDER_STATUS", 9).getJSONArray("deliverList");
		points.getJSONObject(0).put("POINT_STATUS", 1).put("EVIDENCE_IMG", "I");
		points.getJSONObject(2).put("POINT_STATUS", 1);
		points.getJSONObject(3).put("POINT_STATUS", 2);
		logIn(PHONE, "123456");
		// Points 0 and 2 both have status 1. Point 0, which has an EVIDENCE_IMG, shows only its
		// mark and photo, while point 2 offers 上传回单. Point 1, of TYPE 1, offers 提货. Point 3
		// (status 2) is marked. Point 4 offers 确认到达 with no photo button.
		assertEquals("-+mark+photo 提货+photo 上传回单+photo -+mark+photo 确认到达 ", rows(no));
		OrderDetail p = (OrderDetail) OrderDetailFragment.pList.get(0);
		// The distinct letters expose the mapping. Title comes from PROVINCE, code from CITY,
		// remark from DISTRICT, fee from CONTACT_ADDRESS, address from ADDR_ALIAS, phone from
		// CONTACT_NAME, status from CONTACT_MOBILE, contact from EVIDENCE_IMG and note from
		// DELIVER_ID.
		assertEquals("BCDEFGHIA 1 1 0 1", String.join("", p.getTitle(), p.getCode(), p.getRemark(), p.getFee(), p.getAddress(),
				p.getPhone(), p.getStatus(), p.getContact(), p.getNote()) + " " + p.getWeight() + " " + p.getVolume() + " " + p.getDistance()
				+ " " + p.getQuantity());

		// A photo picked for the take point shows on its row alone; one row view drawn through the points twice, as a
		// scrolled list recycles it, shows each point as a new view does.
		Activity detail = (Activity) OrderDetailFragment.context;
		OrderDetailFragment.adapter.getView(1, null, null).findViewById(R.id.btnImg).performClick();
		// Clicking the popup's static choose view starts a picker for a result. The test answers
		// that request with a 40×40 JPEG it writes itself.
		ImageChoosePopup.phoneChooseView.performClick();
		File photo = new File(detail.getExternalFilesDir("DCIM"), "photo.jpg");
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		assertEquals(40, photoWidth(OrderDetailFragment.adapter.getView(1, null, null)));
		View recycled = null;
		for (int i = 0; i < 10; i++) {
			// Runs i % 5 over rows 0 to 4 twice, passing the previous view back in as the recycled
			// one, so a photo or state left from another point would show up as a mismatch.
			recycled = OrderDetailFragment.adapter.getView(i % 5, recycled, null);
			View fresh = OrderDetailFragment.adapter.getView(i % 5, null, null);
			assertEquals(row(fresh) + photoWidth(fresh), row(recycled) + photoWidth(recycled));
		}

		// After the status changes, rows rebuilds the screen, so the new status is fetched.
		backend.order(no).put("ORDER_STATUS", -5);
		assertEquals("-+mark - - -+mark - ", rows(no));
	}
}
