/*
 * Tests the side menu's order list on the in-process backend. Eleven taken orders give a page of
 * 10 and a page of 1. The test scrolls to load more, checks that a load does not run twice and
 * that nothing loads past the end, refreshes to pick up a newer order, and taps a row to open its
 * detail.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltano.logistics.BackendTest;

/** J11: the side menu's order list: pages of 10 loaded one at a time up to the last, a refresh, a tap. */
public class OrderListActivityTest extends BackendTest {

	private static String takenOrder() throws Exception {
		String no = backend.offerOrder(PHONE, new JSONObject());
		// Status 2 makes the offered order one that the list shows.
		backend.order(no).put("ORDER_STATUS", 2);
		return no;
	}

	@Test
	public void pagesRefreshesAndOpensTheTappedOrder() throws Exception {
		for (int i = 0; i < 11; i++) {
			takenOrder();
		}
		OrderListActivity orders = open(loggedIn().get(), R.id.tvMenuOrderList, OrderListActivity.class);
		PullToRefreshListView ptr = orders.findViewById(R.id.ptrListView);
		idleUntil(() -> orders.adapter.getCount() == 10);

		scrollToEnd(ptr);
		// The second scroll comes while the first page load may still be running; 11 orders once
		// the list is idle show that only one load ran.
		scrollToEnd(ptr);
		idleUntil(() -> orders.isIdle);
		assertEquals(11, orders.listOrder.size());
		scrollToEnd(ptr);
		assertEquals(orders.getString(R.string.already_no_data), ShadowToast.getTextOfLatestToast());
		// Past the last page the list only toasts and stays idle.
		assertTrue(orders.isIdle);

		String newest = takenOrder();
		pullDown(ptr);
		idleUntil(() -> orders.adapter.getCount() == 10 && orders.isIdle);
		// After the refresh, position 1 opens the newest order, so it stands for the first data
		// row.
		ptr.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest, detail.getStringExtra("OrderNo"));

		pullDownOffline(ptr);
	}
}
