package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** J18: the payment password is set, changed from the side menu with the old one, and reset with an SMS code when forgotten. */
public class ModifypaymentPawActivityTest extends WalletTest {

	@Test
	public void paymentPasswordIsSetChangedAndReset() throws Exception {
		JSONObject user = backend.user("13800000001");
		loggedIn("210");
		ModifypaymentPawActivity set = open(start(MyWalletActivity.class), R.id.tvWithdrawCash, ModifypaymentPawActivity.class);
		type(set, R.id.etNewPayPwd, "111111");
		type(set, R.id.etConfirmPayPwd, "111111");
		click(set, R.id.btnSaveModify);
		idleUntil(set::isFinishing);
		assertEquals("MTExMTEx", user.getString("PAYMENTPASSWORD"));

		ModifypaymentPawActivity change = open(start(MainActivity.class), R.id.tvMenuModifyPaymentPassword, ModifypaymentPawActivity.class);
		type(change, R.id.etOriginalPayPwd, "999999");
		type(change, R.id.etNewPayPwd, "222222");
		type(change, R.id.etConfirmPayPwd, "222222");
		click(change, R.id.btnSaveModify);
		toast("原支付密码错误");
		type(change, R.id.etOriginalPayPwd, "111111");
		click(change, R.id.btnSaveModify);
		idleUntil(change::isFinishing);
		assertEquals("MjIyMjIy", user.getString("PAYMENTPASSWORD"));

		FindPwdActivity find = open(start(ModifypaymentPawActivity.class), R.id.tvForgetPwd, FindPwdActivity.class);
		find.findViewById(R.id.btnGetSmsCode).performClick();
		idleUntil(() -> backend.smsCode("13800000001", "findPwd") != null);
		type(find, R.id.etSmsCode, backend.smsCode("13800000001", "findPwd"));
		type(find, R.id.etNewPwd, "333333");
		type(find, R.id.etConfirmPwd, "333333");
		find.findViewById(R.id.btnSave).performClick();
		idleUntil(find::isFinishing);
		assertEquals("MzMzMzMz MTIzNDU2", user.getString("PAYMENTPASSWORD") + " " + user.getString("PASSWORD"));
	}
}
