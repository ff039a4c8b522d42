/*
 * Tests registration and the forgotten-password flow, both reached from the login screen, plus the
 * mobile-number check they use. toastOf and fromLogin are shared helpers that other test classes
 * also call.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.util.CommonUtils;

/** J2 registration and J4 forgotten password, from the login screen; the mobile number rule. */
public class RegisterActivityTest extends BackendTest {

	/**
	 * Clicks the button and returns the latest toast text, which is how validation messages are
	 * read.
	 */
	static String toastOf(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Opens a login screen, taps the link and returns the activity it started, of the given type.
	 */
	static <T extends Activity> T fromLogin(int link, Class<T> type) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(link).performClick();
		return next(login, type);
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		// A second number beside PHONE, used for the new account.
		String phone = "13900000002";
		RegisterActivity register = fromLogin(R.id.tvRegister, RegisterActivity.class);
		int[] fields = { R.id.etPhoneNumber, R.id.etPassword, R.id.etConfirmPwd, R.id.etSmsCode };
		type(register, fields, "1390000000", "abc123", "abc123", "");
		// For the same ten-digit number the SMS button and the register button give messages that
		// differ only by a trailing full-width exclamation mark.
		assertEquals("请输入正确的手机号码！", toastOf(register, R.id.btnGetSmsCode));
		assertEquals("请输入正确的手机号码", toastOf(register, R.id.btnRegister));
		type(register, fields, phone, "", "abc123", "");
		assertEquals("请输入密码", toastOf(register, R.id.btnRegister));
		type(register, fields, phone, "abc123", "abc124", "");
		assertEquals("两次密码输入不一致", toastOf(register, R.id.btnRegister));

		register.findViewById(R.id.tvServiceAgreement).performClick();
		ServiceAgreementActivity agreement = next(register, ServiceAgreementActivity.class);
		// The agreement page loads through loadDataWithBaseURL after a request, so the test waits
		// for it.
		idleUntil(() -> shadowOf(agreement.webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(agreement.webView).getLastLoadDataWithBaseURL().data.contains("车主注册即表示同意"));

		register.findViewById(R.id.btnGetSmsCode).performClick();
		// The 59-second countdown shows that the code has been sent and the backend holds it under
		// "reg".
		idleUntil(() -> "59秒".equals(register.smsCodeButton.getText().toString()));
		type(register, fields, phone, "abc123", "abc123", backend.smsCode(phone, "reg"));
		register.findViewById(R.id.btnRegister).performClick();
		idleUntil(() -> register.isFinishing());
		assertEquals(MainActivity.class.getName(), logIn(phone, "abc123"));
	}

	@Test
	public void newPasswordFromTheSmsCodeLogsInAndTheOldOneNoLonger() throws Exception {
		FindPwdActivity find = fromLogin(R.id.tvForgetPwd, FindPwdActivity.class);
		int[] fields = { R.id.etPhoneNumber, R.id.etSmsCode, R.id.etNewPwd, R.id.etConfirmPwd };
		// Only the phone is typed before the code is requested.
		type(find, fields, PHONE);
		find.findViewById(R.id.btnGetSmsCode).performClick();
		idleUntil(() -> "59秒".equals(find.getSmsCodeButton.getText().toString()));
		type(find, fields, PHONE, backend.smsCode(PHONE, "findPwd"), "654321", "654321");
		find.findViewById(R.id.btnSave).performClick();
		idleUntil(() -> find.isFinishing());

		// logIn gives null when the login fails and the started activity's name when it succeeds.
		assertNull(logIn(PHONE, "123456"));
		assertEquals(MainActivity.class.getName(), logIn(PHONE, "654321"));
	}

	@Test
	public void mobileNumberIsElevenDigitsFrom13To19() {
		// Only the first two are valid; the rest start with 12, have ten or twelve digits, start
		// with 2, contain a letter or a leading space, or are empty or null.
		String[] numbers = { "13800000001", "19912345678", "12800000001", "1380000000", "138000000012", "23800000001", "1380000000a",
				" 13800000001", "", null };
		for (int i = 0; i < numbers.length; i++) {
			// The number is the assertion message, so a failure names it; entries below index 2
			// must pass.
			assertEquals(numbers[i], i < 2, CommonUtils.isMobile(numbers[i]));
		}
	}
}
