/*
 * Checks how the application keeps the server's location report frequency. A normal start copies
 * the backend's configured value into the user-info preferences. A config answer whose data holds
 * only a CONFIG entry leaves that preference unset.
 */
package cn.com.beltano.logistics.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lidroid.xutils.http.ResponseInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltano.logistics.BackendTest;

public class MyApplicationTest extends BackendTest {

	@Test
	public void startStoresTheServersReportFrequency() throws Exception {
		String configured = backend.state.getJSONObject("config").getString("CDLocationFrequency");
		idleUntil(() -> userInfo().contains("report_frequency"));
		assertEquals(configured, userInfo().getString("report_frequency", null));
	}

	@Test
	public void configAnswerWithoutMessageStoresNothing() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		new ConfigCallback(app).onSuccess(new ResponseInfo<Object>("{\"state\":\"1\",\"data\":{\"CONFIG\":\"9\"}}"));
		assertFalse(userInfo().contains("report_frequency"));
	}
}
