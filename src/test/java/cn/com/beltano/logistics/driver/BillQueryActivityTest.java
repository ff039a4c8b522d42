/*
 * Tests the bill query screen against bills seeded into the test backend. One settled order gives
 * the default view a single row, and the month picked on the year and month wheels lists that
 * month's rows: ten first, then the rest on scrolling. The second test makes the server reject the
 * stored password and checks that the pull refresh ends and the tabs load again once the password
 * is restored.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** J16: the month picked on the wheels shows its bills and totals; tabs filter; the list pages. */
public class BillQueryActivityTest extends WalletTest {

	@Test
	public void pickedMonthShowsItsBillsByTabAndPage() throws Exception {
		JSONArray rows = backend.user(PHONE).getJSONArray("bills");
		// Eleven incoming rows of 10 on days 11 to 21, plus one row of -30 on the month's last
		// day. That is twelve rows for the month: income 110, with the -30 shown as 30.0 paid.
		for (int day = 11; day <= 21; day++) {
			rows.put(new JSONObject().put("CONSUMETIME", "2016-05-" + day + " 10:00:00").put("AMOUNTCONSUMED", 10));
		}
		rows.put(new JSONObject().put("CONSUMETIME", "2016-05-31 23:59:30").put("AMOUNTCONSUMED", -30));
		backend.settle("D2016050200001");
		MyWalletActivity wallet = open(loggedIn().get(), R.id.tvMenuWallet, MyWalletActivity.class);
		BillQueryActivity bills = open(wallet, R.id.ivBillSearch, BillQueryActivity.class);
		idleUntil(() -> bills.adapter.getCount() == 1);
		assertEquals("500.00", text(bills, R.id.tvTotalIncome));

		bills.findViewById(R.id.rlMonth).performClick();
		ShadowLooper.idleMainLooper();
		View picker = bills.window.getContentView();
		// The asserted header below shows which year and month these wheel indexes select.
		pick(picker.findViewById(R.id.wvYear), 1);
		pick(picker.findViewById(R.id.wvMonth), 4);
		picker.findViewById(R.id.btnOk).performClick();
		// Ten of the twelve rows arrive first, and scrolling to the end loads the remaining two.
		idleUntil(() -> bills.adapter.getCount() == 10);
		assertEquals("2016年 5", text(bills, R.id.tvYear) + " " + text(bills, R.id.tvMonth));
		assertEquals("110.00 30.0", text(bills, R.id.tvTotalIncome) + " " + text(bills, R.id.tvTotalPay));
		scrollToEnd(bills.ptrListView);
		idleUntil(() -> bills.adapter.getCount() == 12);

		// The pay tab lists only the -30 row, and the income tab lists the first ten incoming rows
		// again.
		bills.findViewById(R.id.rbPay).performClick();
		idleUntil(() -> bills.adapter.getCount() == 1);
		bills.findViewById(R.id.rbIncome).performClick();
		idleUntil(() -> bills.adapter.getCount() == 10);
	}

	@Test
	public void aRefusedOrFailedLoadEndsItsRefreshAndTheTabsLoadAgain() throws Exception {
		backend.settle("D2016050200001");
		MyWalletActivity wallet = open(loggedIn().get(), R.id.tvMenuWallet, MyWalletActivity.class);
		BillQueryActivity bills = open(wallet, R.id.ivBillSearch, BillQueryActivity.class);
		idleUntil(() -> bills.adapter.getCount() == 1);
		String password = backend.user(PHONE).getString("PASSWORD");
		// While the stored password differs, every request is answered with the login-error toast.
		// This covers the pull and the tab switch.
		backend.user(PHONE).put("PASSWORD", "changed elsewhere");
		pullDown(bills.ptrListView);
		toast("用户名或密码错误");
		assertFalse(bills.ptrListView.isRefreshing());
		bills.findViewById(R.id.rbPay).performClick();
		toast("用户名或密码错误");
		backend.user(PHONE).put("PASSWORD", password);
		bills.findViewById(R.id.rbIncome).performClick();
		idleUntil(() -> bills.adapter.getCount() == 1);

		pullDownOffline(bills.ptrListView);
	}
}
