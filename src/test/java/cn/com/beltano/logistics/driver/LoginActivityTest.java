package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.lidroid.xutils.http.ResponseInfo;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.PrefKeys;

/** J3: a driver logs in and reaches the main screen, and logs out from the More screen. */
public class LoginActivityTest extends BackendTest {

	static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
	}

	/** Logs in on a new login screen; answers the class name of the screen it opened, or null. */
	static String logIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivityTest.type(login, new int[] { R.id.etUserName, R.id.etPassword }, phone, password);
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btnLogin).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		Intent next = shadowOf(login).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Builds the screen last started from another, of the type given. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void loginOpensTheMainScreen() throws Exception {
		assertEquals(MainActivity.class.getName(), logIn("13800000001", "123456"));
		assertTrue(userInfo().getBoolean("is_login", false));
		assertEquals("U1", userInfo().getString("user_id", null));
		assertTrue(ShadowLog.getLogsForTag("JPush").get(0).msg.startsWith("alias=U1 "));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String carNumber = backend.user("13800000001").getJSONObject("car").getString("CARNUMBER");
		idleUntil(() -> carNumber.equals(((TextView) main.findViewById(R.id.tvCarNumber)).getText().toString()));
		assertNotNull(main.findViewById(R.id.menu_frame));

		assertNull(logIn("13800000001", "654321"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutFromTheMoreScreenClosesTheScreensAndOpensLogin() throws Exception {
		logIn("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tvMenuMore).performClick();
		PersonalMoreActivity more = next(main, PersonalMoreActivity.class);
		more.findViewById(R.id.btnExitLogin).performClick();
		more.logoutPopup.getContentView().findViewById(R.id.tvDelete).performClick();
		idleUntil(() -> more.isFinishing());
		assertTrue(main.isFinishing());
		next(more, LoginActivity.class);
		assertFalse(userInfo().getBoolean("is_login", false));
		assertTrue(ShadowLog.getLogsForTag("JPush").get(1).msg.startsWith("alias=0 "));
	}

	@Test
	public void loginCallbackOpensMainOnlyForADriverWithStatusAndCodeOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String[][] answers = { { "{status:'-1',code:'-1',message:'x'}", "服务器异常！" },
				{ "{status:'0',code:'0',message:'账号已冻结'}", "账号已冻结" }, { "{status:'1',code:'0',message:''}", null },
				{ "{status:'1',code:'1',message:'',data:{Role_ID:'shipper',Uid:'U9'}}", "本应用仅供车主用户登录!" } };
		for (String[] answer : answers) {
			int toasts = ShadowToast.shownToastCount();
			new LoginCallback(login, "", "").onSuccess(new ResponseInfo<Object>(answer[0]));
			assertEquals(answer[1], ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null);
		}
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(userInfo().contains("is_login"));
	}
}
