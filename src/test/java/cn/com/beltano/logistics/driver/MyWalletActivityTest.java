/*
 * Tests the wallet screen on the in-process backend: the balance, the withdraw-log pages, the
 * coupon tab, the withdraw button's routing and the bill-search link. The gate table logs the
 * driver in again with each set of arguments and checks which activity the same withdraw button
 * starts.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

/** J14: balance, cash log pages on both tabs, the withdraw button's gate, bill search. */
public class MyWalletActivityTest extends WalletTest {

	@Test
	public void walletShowsBalanceAndLogsAndLeadsOn() throws Exception {
		// Settling the seed order gives the driver the balance checked below.
		backend.settle("D2016050200001");
		// Eleven extra cash log entries make one full page of 10 and a second page of 1.
		for (int i = 0; i < 11; i++) {
			backend.user(PHONE).getJSONArray("cashLogs").put(new JSONObject().put("CASHMONEY", "10"));
		}
		MyWalletActivity wallet = open(loggedIn("0", "", ""), R.id.tvMenuWallet, MyWalletActivity.class);
		idleUntil(() -> wallet.walletAdapter.getCount() == 10);
		assertEquals("500.00", text(wallet, R.id.tvBalance));
		// Both scrolls must leave the count at 11: the first loads the last entry and the second
		// finds nothing more, which raises the toast below.
		for (int i = 0; i < 2; i++) {
			scrollToEnd(wallet.listView);
			idleUntil(() -> wallet.walletAdapter.getCount() == 11);
		}
		toast("没有更多数据了");

		// The coupon tab has no records, so it toasts and empties the adapter.
		wallet.findViewById(R.id.rbCoupon).performClick();
		toast("无优惠券使用记录！");
		assertEquals(0, wallet.walletAdapter.getCount());
		wallet.findViewById(R.id.rbWithdrawCash).performClick();
		idleUntil(() -> wallet.walletAdapter.getCount() == 10);
		pullDownOffline(wallet.listView);

		// Each gate is {first loggedIn argument, card, stored payment password, expected next
		// activity}; null means the button starts nothing. For example "2" with a card and an
		// empty password leads to setting a payment password.
		Object[][] gates = {{"0", "", "", AuthActivity.class}, {"1", "", "", null}, {"3", "", "", AuthActivity.class},
				{"2", "", "", BindBankCardAcitivity.class}, {"2", CARD, "", ModifypaymentPawActivity.class},
				{"2", CARD, "MTExMTEx", WithdrawCashActivity.class}};
		for (Object[] gate : gates) {
			loggedIn((String) gate[0], (String) gate[1], (String) gate[2]);
			wallet.findViewById(R.id.tvWithdrawCash).performClick();
			assertEquals(gate[3], next(wallet));
		}
		loggedIn("2", CARD, "");
		// Once binding a card returns RESULT_OK, the wallet goes straight on to the
		// payment-password screen.
		shadowOf(wallet).receiveResult(new Intent(wallet, BindBankCardAcitivity.class), Activity.RESULT_OK, new Intent());
		assertEquals(ModifypaymentPawActivity.class, next(wallet));

		wallet.findViewById(R.id.ivBillSearch).performClick();
		assertEquals(BillQueryActivity.class, next(wallet));
	}
}
