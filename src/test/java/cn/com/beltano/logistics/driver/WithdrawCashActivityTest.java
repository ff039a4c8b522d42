/*
 * Drives the withdrawal screen against the test backend. The seed driver has certification status
 * "2", a bank card and a stored payment password. He opens the wallet and then the withdrawal
 * screen. Each refusal is read back as a toast, and the balance must stay unchanged. Withdrawing
 * the full 100.10 must zero WEBBALANCE, add a cash log entry and return to the wallet. The second
 * test feeds the same input to the withdrawal amount field and to the certification car-length
 * field, because both are expected to filter decimals alike.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

/** J15: a withdrawal within the balance with the right payment password; refusals; the amount fields. */
public class WithdrawCashActivityTest extends WalletTest {

	@Test
	public void withdrawalLowersTheBalanceAndLogsIt() throws Exception {
		JSONObject user = backend.user(PHONE).put("WEBBALANCE", 100.1);
		MyWalletActivity wallet = open(loggedIn("2", CARD, "NjU0MzIx"), R.id.tvMenuWallet, MyWalletActivity.class);
		WithdrawCashActivity withdraw = open(wallet, R.id.tvWithdrawCash, WithdrawCashActivity.class);
		// The hint shows the balance with two decimals (100.1 gives "100.10"). Waiting for it
		// makes sure the balance has loaded before anything is typed.
		idleUntil(() -> "可提现金额为100.10元".equals(String.valueOf(withdraw.cashNumEdit.getHint())));

		type(withdraw, R.id.etPayPaw, "654321");
		click(withdraw, R.id.btnWithdraw);
		toast("请输入提现金额");
		// The first case asks for one cent more than the balance. The second has a valid amount
		// but the wrong password (111111 instead of the accepted 654321). Neither may change the
		// balance.
		for (String[] refused : new String[][] {{"100.11", "654321", "提现金额大于余额，请重新输入!"}, {"100", "111111", "支付密码错误"}}) {
			type(withdraw, R.id.etCashNum, refused[0]);
			type(withdraw, R.id.etPayPaw, refused[1]);
			click(withdraw, R.id.btnWithdraw);
			toast(refused[2]);
		}
		assertEquals(100.1, user.getDouble("WEBBALANCE"), 0);

		type(withdraw, R.id.etCashNum, "100.1");
		type(withdraw, R.id.etPayPaw, "654321");
		click(withdraw, R.id.btnWithdraw);
		toast("申请提现成功！");
		assertEquals(0, user.getDouble("WEBBALANCE"), 0);
		assertEquals("100.10", user.getJSONArray("cashLogs").getJSONObject(0).getString("CASHMONEY"));
		assertEquals(MyWalletActivity.class, next(withdraw));
		assertTrue(withdraw.isFinishing());
	}

	@Test
	public void amountFieldsKeepTwoDecimalsAndNoLeadingZero() throws Exception {
		logIn(PHONE, "123456");
		for (EditText field : new EditText[] {start(WithdrawCashActivity.class).cashNumEdit, start(AuthActivity.class).findViewById(R.id.etCarLength)}) {
			// Each pair is what is typed and what the field keeps. A third decimal is dropped
			// ("12.345" gives "12.34"), a lone "." becomes "0.", and a digit after a leading zero
			// is refused ("05" gives "0").
			for (String[] typed : new String[][] {{"12.345", "12.34"}, {"0.5", "0.5"}, {".", "0."}, {"05", "0"}}) {
				field.setText(typed[0]);
				assertEquals(typed[1], field.getText().toString());
			}
		}
	}
}
