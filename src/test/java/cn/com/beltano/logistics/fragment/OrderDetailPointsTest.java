package cn.com.beltano.logistics.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.driver.OrderDetailActivity;
import cn.com.beltano.logistics.driver.R;

/** OrderDetailCallback2's point fields; OrderAdapter's buttons per point type and state. */
public class OrderDetailPointsTest extends BackendTest {

	private static String rows(String no) throws Exception {
		Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("OrderNo", no)).setup();
		idleUntil(() -> no.equals(OrderDetailFragment.tvOrderNumber.getText().toString()));
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			View row = OrderDetailFragment.adapter.getView(i, null, null);
			Button button = row.findViewById(R.id.btnTakeGoods);
			rows.append(button.getVisibility() == View.VISIBLE ? button.getText() : "-")
					.append(row.findViewById(R.id.imvMark).getVisibility() == View.VISIBLE ? "+mark" : "")
					.append(row.findViewById(R.id.btnImg).getVisibility() == View.VISIBLE ? "+photo " : " ");
		}
		return rows.toString();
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
		assertEquals("-+mark+photo 提货+photo 上传回单+photo -+mark+photo 确认到达 ", rows(no));
		OrderDetail p = (OrderDetail) OrderDetailFragment.pList.get(0);
		assertEquals("BCDEFGHIA 1 1 0 1", String.join("", p.getTitle(), p.getCode(), p.getRemark(), p.getFee(), p.getAddress(),
				p.getPhone(), p.getStatus(), p.getContact(), p.getNote()) + " " + p.getWeight() + " " + p.getVolume() + " " + p.getDistance()
				+ " " + p.getQuantity());

		backend.order(no).put("ORDER_STATUS", -5);
		assertEquals("-+mark - - -+mark - ", rows(no));
	}
}
