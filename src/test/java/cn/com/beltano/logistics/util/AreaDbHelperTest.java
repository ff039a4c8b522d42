package cn.com.beltano.logistics.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.PrefKeys;

/** The area queries on the bundled database, installed as the first start installs it: what the area screen does not reach. */
public class AreaDbHelperTest extends BackendTest {
	private static final String TABLE = "base_chinaarea";
	private AreaDbHelper db;

	@Before
	public void install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Installing the data stores the database path under data_base_url, as the first start
		// does.
		AreaDataInstaller.installAreaData(app);
		String path = prefs(PrefKeys.settingPrefName).getString("data_base_url", "");
		db = AreaDbFactory.createAreaDbHelper(app, path);
	}

	@Test
	public void allAreasHasNoSubAreasAnEmptyKeywordKeepsAllAndAQuoteMatchesNothing() {
		// 100000 has no sub-areas; an empty keyword keeps all 13 areas under 320000; a quote gives
		// an empty list instead of throwing.
		assertEquals(0, db.loadSubAreas(db, TABLE, "100000").size());
		assertEquals(13, db.searchAreas(db, TABLE, "", "320000").size());
		assertEquals(0, db.searchAreas(db, TABLE, "南京'", "320000").size());
	}
}
