/*
 * Tests the login-password change screen against the in-process backend. One test runs the whole
 * path, from the side menu through an SMS code to the server, then back to login, where only the
 * new password works. The other fills the form with one bad field at a time and reads the toast
 * that field raises. FIELDS fixes the order in which both tests type their values.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.beltano.logistics.BackendTest;

/** J19: the login password changed from the side menu; the checks before it is sent. */
public class ModifyPasswordActivityTest extends BackendTest {
	/**
	 * Input ids in the order the type helper fills them; in the second test input indices 1 to 4
	 * line up with these, and index 0 is the phone, which is stored in preferences rather than
	 * typed.
	 */
	private static final int[] FIELDS = { R.id.etSmsCode, R.id.etOriginalPwd, R.id.etNewPwd, R.id.etConfirmPwd };

	@Test
	public void changedPasswordIsTheOneLoginNeeds() throws Exception {
		ModifyPasswordActivity modify = open(loggedIn().get(), R.id.tvMenuModifyPassword, ModifyPasswordActivity.class);
		modify.findViewById(R.id.btnGetSmsCode).performClick();
		// The countdown label shows that the code request has been answered, so the backend holds
		// a code for this phone under "updatePwd" before the test reads it.
		idleUntil(() -> "59秒".equals(modify.getSmsCodeButton.getText().toString()));
		type(modify, FIELDS, backend.smsCode(PHONE, "updatePwd"), "123456", "654321", "654321");
		click(modify, R.id.btnSaveModify);
		idleUntil(() -> modify.isFinishing());
		next(modify, LoginActivity.class);
		// A successful change also logs the user out: the session flag is gone from the user
		// preferences.
		assertFalse(userInfo().contains("is_login"));

		assertNull(logIn(PHONE, "123456"));
		assertEquals(MainActivity.class.getName(), logIn(PHONE, "654321"));
	}

	@Test
	public void eachFieldIsCheckedBeforeTheChangeIsSent() {
		// Each case is {index into input, value to put there, expected toast}; for example {"1",
		// "12345", ...} cuts the SMS code to five digits and expects the wrong-code message. The
		// last case sets the original password equal to the new one.
		String[][] cases = { { "0", "", "请输入手机号码" }, { "0", "1380000000", "请输入正确的手机号码" }, { "1", "", "短信验证码不能为空" },
				{ "1", "12345", "请输入正确的验证码" }, { "2", "", "请输入原密码" }, { "2", "12345", "原密码长度不小于6位" }, { "3", "", "请输入密码" },
				{ "3", "65432", "密码长度不小于6位" }, { "4", "", "请再次输入密码" }, { "4", "654320", "两次密码输入不一致" },
				{ "2", "654321", "新密码与原密码不能一样" } };
		for (String[] c : cases) {
			String[] input = { PHONE, "123456", "123456", "654321", "654321" };
			// Only one value differs from an otherwise valid form, so the toast names exactly that
			// field's check.
			input[Integer.parseInt(c[0])] = c[1];
			userInfo().edit().putString("phone", input[0]).commit();
			// A fresh activity per case, so nothing typed for an earlier case is still in the
			// fields.
			ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
			type(modify, FIELDS, input[1], input[2], input[3], input[4]);
			assertEquals(c[2], RegisterActivityTest.toastOf(modify, R.id.btnSaveModify));
		}
	}
}
