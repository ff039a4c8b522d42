package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J14: balance and cash logs on both tabs; the withdraw button goes where the driver's state requires; bill search. */
public class MyWalletActivityTest extends WalletTest {

	@Test
	public void walletShowsBalanceAndLogsAndLeadsOn() throws Exception {
		backend.settle("D2016050200001");
		backend.user("13800000001").getJSONArray("cashLogs").put(new JSONObject().put("CREATETIME", "2016-05-03 10:00:00").put("CASHMONEY", "100.00").put("STATUS", "1"));
		SharedPreferences prefs = loggedIn("0", "0", "0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MyWalletActivity wallet = open(main, R.id.tvMenuWallet, MyWalletActivity.class);
		idleUntil(() -> wallet.walletAdapter.getCount() == 1);
		assertEquals("500.00", ((TextView) wallet.findViewById(R.id.tvBalance)).getText().toString());

		wallet.findViewById(R.id.rbCoupon).performClick();
		toast("无优惠券使用记录！");
		assertEquals(0, wallet.walletAdapter.getCount());
		wallet.findViewById(R.id.rbWithdrawCash).performClick();
		idleUntil(() -> wallet.walletAdapter.getCount() == 1);

		wallet.findViewById(R.id.tvWithdrawCash).performClick();
		assertEquals(AuthActivity.class, next(wallet));
		prefs.edit().putString("status", "1").commit();
		wallet.findViewById(R.id.tvWithdrawCash).performClick();
		assertNull(next(wallet));
		prefs.edit().putString("status", "2").commit();
		wallet.findViewById(R.id.tvWithdrawCash).performClick();
		assertEquals(BindBankCardAcitivity.class, next(wallet));
		prefs.edit().putString("is_band_bankcard", "1").commit();
		shadowOf(wallet).receiveResult(new Intent(wallet, BindBankCardAcitivity.class), Activity.RESULT_OK, new Intent());
		assertEquals(ModifypaymentPawActivity.class, next(wallet));
		prefs.edit().putString("is_set_payment_pwd", "1").commit();
		wallet.findViewById(R.id.tvWithdrawCash).performClick();
		assertEquals(WithdrawCashActivity.class, next(wallet));

		wallet.findViewById(R.id.ivBillSearch).performClick();
		assertEquals(BillQueryActivity.class, next(wallet));
	}
}
