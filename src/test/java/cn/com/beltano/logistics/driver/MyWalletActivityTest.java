package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import org.json.JSONObject;
import org.junit.Test;

/** J14: balance, cash log pages on both tabs, the withdraw button's gate, bill search. */
public class MyWalletActivityTest extends WalletTest {

	@Test
	public void walletShowsBalanceAndLogsAndLeadsOn() throws Exception {
		backend.settle("D2016050200001");
		for (int i = 0; i < 11; i++) {
			backend.user("13800000001").getJSONArray("cashLogs").put(new JSONObject().put("CASHMONEY", "10"));
		}
		loggedIn("000");
		MyWalletActivity wallet = open(start(MainActivity.class), R.id.tvMenuWallet, MyWalletActivity.class);
		idleUntil(() -> wallet.walletAdapter.getCount() == 10);
		assertEquals("500.00", text(wallet, R.id.tvBalance));
		AbsListView list = wallet.listView.getRefreshableView();
		for (int shown : new int[] {10, 11}) {
			wallet.listView.onScroll(list, 0, shown, shown);
			wallet.listView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			idleUntil(() -> wallet.walletAdapter.getCount() == 11);
		}
		toast("没有更多数据了");

		wallet.findViewById(R.id.rbCoupon).performClick();
		toast("无优惠券使用记录！");
		assertEquals(0, wallet.walletAdapter.getCount());
		wallet.findViewById(R.id.rbWithdrawCash).performClick();
		idleUntil(() -> wallet.walletAdapter.getCount() == 10);

		Object[][] gates = {{"000", AuthActivity.class}, {"100", null}, {"300", AuthActivity.class}, {"200", BindBankCardAcitivity.class},
				{"210", ModifypaymentPawActivity.class}, {"211", WithdrawCashActivity.class}};
		for (Object[] gate : gates) {
			loggedIn((String) gate[0]);
			wallet.findViewById(R.id.tvWithdrawCash).performClick();
			assertEquals(gate[1], next(wallet));
		}
		loggedIn("210");
		shadowOf(wallet).receiveResult(new Intent(wallet, BindBankCardAcitivity.class), Activity.RESULT_OK, new Intent());
		assertEquals(ModifypaymentPawActivity.class, next(wallet));

		wallet.findViewById(R.id.ivBillSearch).performClick();
		assertEquals(BillQueryActivity.class, next(wallet));
	}
}
