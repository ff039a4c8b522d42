package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.PrefKeys;

/** J3: a driver logs in and reaches the main screen. */
public class LoginActivityTest extends BackendTest {

	private static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
	}

	@Test
	public void loginOpensTheMainScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etUserName)).setText("13800000001");
		((EditText) login.findViewById(R.id.etPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		idleUntil(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(userInfo().getBoolean("is_login", false));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		String carNumber = backend.user("13800000001").getJSONObject("car").getString("CARNUMBER");
		idleUntil(() -> carNumber.equals(((TextView) main.findViewById(R.id.tvCarNumber)).getText().toString()));
		assertNotNull(main.findViewById(R.id.menu_frame));
	}
}
