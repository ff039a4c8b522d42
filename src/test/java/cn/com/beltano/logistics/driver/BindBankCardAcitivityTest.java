/*
 * Checks card binding. A valid number is refused until a bank type is picked from the popup wheel,
 * and a number with a wrong last digit is refused. A valid number then stores type index and
 * number on the backend user, sets the preference flag and finishes the screen. The second test
 * fixes the number rule on sample strings.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import cn.com.beltano.logistics.util.CommonUtils;

/** J17: a bank type picked on the wheel and a valid card number bind the card; the number check. */
public class BindBankCardAcitivityTest extends WalletTest {

	@Test
	public void pickedTypeAndValidNumberBindTheCard() throws Exception {
		JSONObject user = backend.user(PHONE).put("NAME", "张三");
		MyWalletActivity wallet = open(loggedIn("2", "", ""), R.id.tvMenuWallet, MyWalletActivity.class);
		BindBankCardAcitivity bind = open(wallet, R.id.tvWithdrawCash, BindBankCardAcitivity.class);
		idleUntil(() -> "张三".equals(text(bind, R.id.etBankCardUserName)));

		type(bind, R.id.etBankCardNum, "6222021234567894");
		click(bind, R.id.btnBindBankCard);
		toast("请选择银行卡类型!");
		click(bind, R.id.llSelectType);
		ShadowLooper.idleMainLooper();
		// Wheel index 2 gives the bank shown in the type field and is stored as BANKTYPE 2.
		pick(BankTypePopup.bankTypeWheel, 2);
		bind.bankTypePopup.getContentView().findViewById(R.id.btnOk).performClick();
		assertEquals("建设银行", text(bind, R.id.tvBankCardType));

		type(bind, R.id.etBankCardNum, "6222021234567890");
		click(bind, R.id.btnBindBankCard);
		toast("银行卡号格式不正确!");
		type(bind, R.id.etBankCardNum, "6222021234567894");
		click(bind, R.id.btnBindBankCard);
		toast("绑定银行卡成功！");
		assertEquals("2 6222021234567894", user.getString("BANKTYPE") + " " + user.getString("BANKCARD"));
		assertEquals("1", pref("is_band_bankcard"));
		assertTrue(bind.isFinishing());
	}

	@Test
	public void cardNumberIsSixteenToNineteenDigitsPassingLuhn() {
		// Accepted: a 16-digit and a 19-digit number.
		for (String valid : new String[] {"6222021234567894", "6217000010001234569"}) {
			assertTrue(valid, CommonUtils.isValidBankCardNum(valid));
		}
		// Refused, in order: a wrong last digit, two swapped digits, 15 digits, 20 digits, a
		// number with spaces, and null.
		for (String invalid : new String[] {"6222021234567890", "6222021234567849", "622202123456782", "62170000100012345652", "6222 0212 3456 7894", null}) {
			assertFalse(invalid, CommonUtils.isValidBankCardNum(invalid));
		}
	}
}
