/*
 * Tests logging in and out. The right password opens the main screen, stores the login flag and
 * user id, and logs the push alias. A wrong one shows the login-error toast. Logging out through
 * the More screen's popup finishes More and main, opens login, clears the flag and sets alias 0.
 * The third test feeds raw answers straight to the login callback.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.lidroid.xutils.http.ResponseInfo;

import cn.com.beltano.logistics.BackendTest;

/** J3: a driver logs in and reaches the main screen, and logs out from the More screen. */
public class LoginActivityTest extends BackendTest {

	@Test
	public void loginOpensTheMainScreen() throws Exception {
		assertEquals(MainActivity.class.getName(), logIn(PHONE, "123456"));
		assertTrue(userInfo().getBoolean("is_login", false));
		assertEquals("U1", userInfo().getString("user_id", null));
		// The first JPush log line after login carries the user id U1 as its alias.
		assertTrue(ShadowLog.getLogsForTag("JPush").get(0).msg.startsWith("alias=U1 "));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String carNumber = backend.user(PHONE).getJSONObject("car").getString("CARNUMBER");
		idleUntil(() -> carNumber.equals(text(main, R.id.tvCarNumber)));
		assertNotNull(main.findViewById(R.id.menu_frame));

		assertNull(logIn(PHONE, "654321"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutFromTheMoreScreenClosesTheScreensAndOpensLogin() throws Exception {
		MainActivity main = loggedIn().get();
		PersonalMoreActivity more = open(main, R.id.tvMenuMore, PersonalMoreActivity.class);
		more.findViewById(R.id.btnExitLogin).performClick();
		more.logoutPopup.getContentView().findViewById(R.id.tvDelete).performClick();
		// Confirming in the popup finishes More once the request returns, and main is finished
		// along with it.
		idleUntil(() -> more.isFinishing());
		assertTrue(main.isFinishing());
		next(more, LoginActivity.class);
		assertFalse(userInfo().getBoolean("is_login", false));
		assertTrue(ShadowLog.getLogsForTag("JPush").get(1).msg.startsWith("alias=0 "));
	}

	@Test
	public void loginCallbackOpensMainOnlyForADriverWithStatusAndCodeOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// In order: status -1 gives a server-error toast, code 0 shows the server's own message,
		// status 1 with code 0 shows nothing, and a shipper role is refused.
		String[][] answers = { { "{status:'-1',code:'-1',message:'x'}", "服务器异常！" },
				{ "{status:'0',code:'0',message:'账号已冻结'}", "账号已冻结" }, { "{status:'1',code:'0',message:''}", null },
				{ "{status:'1',code:'1',message:'',data:{Role_ID:'shipper',Uid:'U9'}}", "本应用仅供车主用户登录!" } };
		for (String[] answer : answers) {
			int toasts = ShadowToast.shownToastCount();
			new LoginCallback(login, "", "").onSuccess(new ResponseInfo<Object>(answer[0]));
			// A toast counts only if it was shown during this call, so an earlier toast is never
			// taken as this answer's.
			assertEquals(answer[1], ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null);
		}
		// None of these answers starts a screen or stores the login flag.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(userInfo().contains("is_login"));
	}
}
