/*
 * Takes the payment password through three stages in one session on the in-process backend. It is
 * first set from the wallet's withdraw button, then changed from the side menu with a wrong
 * original and then the right one, and finally reset through the forgot link with an SMS code.
 * After each stage the test reads the stored value from the backend's user record, which it
 * fetched once at the start.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** J18: the payment password is set, changed from the side menu with the old one, and reset with an SMS code when forgotten. */
public class ModifypaymentPawActivityTest extends WalletTest {

	@Test
	public void paymentPasswordIsSetChangedAndReset() throws Exception {
		// The backend's user record, held from the start; each stage's result is read from it
		// without fetching it again.
		JSONObject user = backend.user(PHONE);
		// These are the arguments that MyWalletActivityTest's gates map to the payment-password
		// screen, so the withdraw button opens it here to set a first password.
		MainActivity main = loggedIn("2", CARD, "");
		MyWalletActivity wallet = open(main, R.id.tvMenuWallet, MyWalletActivity.class);
		ModifypaymentPawActivity set = open(wallet, R.id.tvWithdrawCash, ModifypaymentPawActivity.class);
		type(set, R.id.etNewPayPwd, "111111");
		type(set, R.id.etConfirmPayPwd, "111111");
		click(set, R.id.btnSaveModify);
		idleUntil(set::isFinishing);
		// The backend keeps the encoded form of the typed password, not the plain digits.
		assertEquals("MTExMTEx", user.getString("PAYMENTPASSWORD"));

		ModifypaymentPawActivity change = open(main, R.id.tvMenuModifyPaymentPassword, ModifypaymentPawActivity.class);
		type(change, R.id.etOriginalPayPwd, "999999");
		type(change, R.id.etNewPayPwd, "222222");
		type(change, R.id.etConfirmPayPwd, "222222");
		click(change, R.id.btnSaveModify);
		// A wrong original is refused and nothing is stored; the new-password fields keep their
		// text, so only the original is typed again.
		toast("原支付密码错误");
		type(change, R.id.etOriginalPayPwd, "111111");
		click(change, R.id.btnSaveModify);
		idleUntil(change::isFinishing);
		assertEquals("MjIyMjIy", user.getString("PAYMENTPASSWORD"));

		change = open(main, R.id.tvMenuModifyPaymentPassword, ModifypaymentPawActivity.class);
		FindPwdActivity find = open(change, R.id.tvForgetPwd, FindPwdActivity.class);
		find.findViewById(R.id.btnGetSmsCode).performClick();
		idleUntil(() -> backend.smsCode(PHONE, "findPwd") != null);
		type(find, R.id.etSmsCode, backend.smsCode(PHONE, "findPwd"));
		type(find, R.id.etNewPwd, "333333");
		type(find, R.id.etConfirmPwd, "333333");
		find.findViewById(R.id.btnSave).performClick();
		idleUntil(find::isFinishing);
		// The reset changes only the payment password; the login password is read alongside to
		// show that it still has its seed value.
		assertEquals("MzMzMzMz MTIzNDU2", user.getString("PAYMENTPASSWORD") + " " + user.getString("PASSWORD"));
	}
}
