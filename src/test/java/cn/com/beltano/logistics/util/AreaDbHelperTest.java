package cn.com.beltano.logistics.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.constants.PrefKeys;

/** The area queries on the bundled database, installed as the first start installs it. */
public class AreaDbHelperTest extends BackendTest {
	private static final String TABLE = "base_chinaarea";
	private AreaDbHelper db;

	@Before
	public void install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AreaDataInstaller.installAreaData(app);
		String path = app.getSharedPreferences(PrefKeys.settingPrefName, Context.MODE_PRIVATE).getString("data_base_url", "");
		db = AreaDbFactory.createAreaDbHelper(app, path);
	}

	private static List<Object> column(List rows, String key) {
		List<Object> values = new ArrayList<Object>();
		for (Object row : rows) {
			values.add(((Map) row).get(key));
		}
		return values;
	}

	@Test
	public void hotCitiesFollowAllAreasWithTheirProvinces() {
		List cities = db.loadHotCities(db, TABLE);
		assertEquals(11, cities.size());
		assertEquals(Arrays.asList("全部地区", "", "100000"), Arrays.asList(((Map) cities.get(0)).get("Name"), ((Map) cities.get(0)).get("ParentName"), ((Map) cities.get(0)).get("ID")));
		int nanjing = column(cities, "Name").indexOf("南京市");
		assertEquals("江苏省", ((Map) cities.get(nanjing)).get("ParentName"));
		assertEquals("320100", ((Map) cities.get(nanjing)).get("ID"));
		assertEquals("北京市", column(cities, "ParentName").get(column(cities, "ID").indexOf("110100")));
	}

	@Test
	public void subAreasOfAParentWithAllAreasOnlyAtTheTop() {
		List provinces = db.loadSubAreas(db, TABLE, "0");
		assertEquals(35, provinces.size());
		assertEquals("全部地区", ((Map) provinces.get(0)).get("Name"));
		assertEquals("100000", ((Map) provinces.get(0)).get("ID"));
		assertEquals("320000", column(provinces, "ID").get(column(provinces, "Name").indexOf("江苏省")));
		List cities = db.loadSubAreas(db, TABLE, "320000");
		assertEquals(13, cities.size());
		assertEquals(Arrays.asList("南京市", "320100"), Arrays.asList(((Map) cities.get(0)).get("Name"), ((Map) cities.get(0)).get("ID")));
		assertEquals(0, db.loadSubAreas(db, TABLE, "100000").size());
	}

	@Test
	public void searchKeepsTheParentsAreasWhoseNameHoldsTheKeyword() {
		assertEquals(Arrays.asList("全部地区", "河南省", "湖南省", "海南省", "云南省"), column(db.searchAreas(db, TABLE, "南", "0"), "Name"));
		assertEquals(Arrays.asList("南京市", "南通市"), column(db.searchAreas(db, TABLE, "南", "320000"), "Name"));
		assertEquals(Arrays.asList("320102"), column(db.searchAreas(db, TABLE, "玄武", "320100"), "ID"));
		assertEquals(13, db.searchAreas(db, TABLE, "", "320000").size());
		assertEquals(0, db.searchAreas(db, TABLE, "南京'", "320000").size());
		assertEquals(Arrays.asList("全部地区"), column(db.searchAreas(db, TABLE, "南京", "0"), "Name"));
	}
}
