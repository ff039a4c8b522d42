package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** J17: a bank type picked on the wheel, a valid card number and the holder's name bind the card. */
public class BindBankCardAcitivityTest extends WalletTest {

	@Test
	public void pickedTypeAndValidNumberBindTheCard() throws Exception {
		JSONObject user = backend.user("13800000001").put("NAME", "张三");
		SharedPreferences prefs = loggedIn("2", "0", "0");
		BindBankCardAcitivity bind = open(wallet(), R.id.tvWithdrawCash, BindBankCardAcitivity.class);
		TextView holder = bind.findViewById(R.id.etBankCardUserName);
		idleUntil(() -> "张三".equals(holder.getText().toString()));

		type(bind, R.id.etBankCardNum, "6222021234567894");
		click(bind, R.id.btnBindBankCard);
		toast("请选择银行卡类型!");
		click(bind, R.id.llSelectType);
		ShadowLooper.idleMainLooper();
		BillQueryActivityTest.pick(BankTypePopup.bankTypeWheel, 2);
		bind.bankTypePopup.getContentView().findViewById(R.id.btnOk).performClick();
		assertEquals("建设银行", ((TextView) bind.findViewById(R.id.tvBankCardType)).getText().toString());

		type(bind, R.id.etBankCardNum, "6222021234567890");
		click(bind, R.id.btnBindBankCard);
		toast("银行卡号格式不正确!");
		assertEquals("", user.getString("BANKCARD"));

		type(bind, R.id.etBankCardNum, "6222021234567894");
		click(bind, R.id.btnBindBankCard);
		toast("绑定银行卡成功！");
		assertEquals("2 6222021234567894", user.getString("BANKTYPE") + " " + user.getString("BANKCARD"));
		assertEquals("1", prefs.getString("is_band_bankcard", null));
		assertTrue(bind.isFinishing());
	}
}
