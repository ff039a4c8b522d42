/*
 * Exercises the area chooser on installed area data. The helpers open it with the release flag on
 * or off, read the grid's names, tap by name, type into the search box, and read the four result
 * extras once it finishes. With the flag on, the walk goes down to a district, back climbs one
 * level, and the right button confirms what has been chosen so far. With the flag off, a city ends
 * the walk with an empty district.
 */
package cn.com.beltano.logistics.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.com.beltano.logistics.BackendTest;
import cn.com.beltano.logistics.util.AreaDataInstaller;

/** J25: an area is chosen from hot cities or province, city and district, and handed back. */
public class ChooseAreaActivityTest extends BackendTest {

	@Before
	public void install() throws Exception {
		AreaDataInstaller.installAreaData(RuntimeEnvironment.getApplication());
	}

	private static ChooseAreaActivity open(boolean release) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAreaActivity.class).putExtra("isRelease", release);
		return Robolectric.buildActivity(ChooseAreaActivity.class, intent).setup().get();
	}

	private static List<Object> grid(Activity area) {
		ListAdapter adapter = ((GridView) area.findViewById(R.id.gvArea)).getAdapter();
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Grid items are read as maps, with the label under the key Name.
			names.add(((Map) adapter.getItem(i)).get("Name"));
		}
		return names;
	}

	private static void tap(Activity area, String name) {
		int position = grid(area).indexOf(name);
		// Fails with the name as its message when it is absent, rather than clicking position -1.
		assertTrue(name, position >= 0);
		((GridView) area.findViewById(R.id.gvArea)).performItemClick(null, position, position);
	}

	private static void search(Activity area, String keyword) {
		((EditText) area.findViewById(R.id.actSearch)).setText(keyword);
	}

	private static List<Object> result(Activity area) {
		// The screen must have finished with RESULT_OK. Extras come back as province, city,
		// district and isChosen, and isChosen reads false when it is absent.
		assertTrue(area.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
		Intent data = shadowOf(area).getResultIntent();
		return Arrays.asList(data.getStringExtra("provinceName"), data.getStringExtra("cityName"),
				data.getStringExtra("districtName"), data.getBooleanExtra("isChosen", false));
	}

	@Test
	public void hotCityOrProvinceCityAndDistrictAreChosenAndReturned() {
		ChooseAreaActivity area = open(true);
		assertEquals("全部地区", grid(area).get(0));
		assertTrue(grid(area).contains("南京市"));
		tap(area, "南京市");
		assertEquals("江苏省南京市", ((TextView) area.findViewById(R.id.tvTitle)).getText().toString());
		// Tapping a hot city moves straight to that city's districts, titled with province and
		// city, and shows the confirm button.
		assertEquals(12, grid(area).size());
		assertEquals(View.VISIBLE, area.findViewById(R.id.btnRight).getVisibility());
		tap(area, "玄武区");
		assertEquals(Arrays.asList("江苏省", "南京市", "玄武区", true), result(area));

		area = open(true);
		area.findViewById(R.id.llProvinces).performClick();
		// There are 35 items at province level. While searching there, the leading all-area entry
		// stays and only matching provinces follow it.
		assertEquals(35, grid(area).size());
		search(area, "江苏");
		assertEquals(Arrays.asList("全部地区", "江苏省"), grid(area));
		tap(area, "江苏省");
		assertEquals(13, grid(area).size());
		search(area, "南");
		// At city level only matching names remain, with no leading entry.
		assertEquals(Arrays.asList("南京市", "南通市"), grid(area));
		tap(area, "南京市");
		search(area, "江");
		assertEquals(Arrays.asList("江宁区"), grid(area));
		tap(area, "江宁区");
		assertEquals(Arrays.asList("江苏省", "南京市", "江宁区", true), result(area));
	}

	private static String title(Activity area) {
		return ((TextView) area.findViewById(R.id.tvTitle)).getText().toString();
	}

	private static void back(Activity area) {
		// The key event goes straight to onKeyDown, as the back key would.
		area.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void outsideReleaseACityEndsTheChoice() {
		ChooseAreaActivity area = open(false);
		tap(area, "北京市");
		// With the flag off a hot city ends the choice. Here province and city both read the same
		// name, and the district is empty.
		assertEquals(Arrays.asList("北京市", "北京市", "", true), result(area));

		area = open(false);
		area.findViewById(R.id.llProvinces).performClick();
		tap(area, "江苏省");
		tap(area, "南京市");
		assertEquals(Arrays.asList("江苏省", "南京市", "", true), result(area));
	}

	@Test
	public void backClimbsALevelConfirmTakesTheChoiceSoFarAndCancelChoosesNothing() {
		ChooseAreaActivity area = open(true);
		area.findViewById(R.id.llProvinces).performClick();
		tap(area, "江苏省");
		tap(area, "南京市");
		// Back from the district level returns to the province's 13 cities, titled with the
		// province.
		back(area);
		assertEquals(13, grid(area).size());
		assertEquals("江苏省", title(area));
		// The left button climbs once more to the 35 provinces and hides the confirm button.
		area.findViewById(R.id.btnLeft).performClick();
		assertEquals(35, grid(area).size());
		assertEquals(View.INVISIBLE, area.findViewById(R.id.btnRight).getVisibility());
		back(area);
		// Back at the top level cancels: province and city are empty, the district is missing and
		// reads null, and isChosen is false.
		assertEquals(Arrays.asList("", "", null, false), result(area));

		area = open(true);
		tap(area, "南京市");
		// Back from a hot city's districts returns to the hot list, titled with that city's
		// province.
		back(area);
		assertEquals("全部地区", grid(area).get(0));
		assertEquals("江苏省", title(area));
		tap(area, "杭州市");
		// Confirming after another hot city returns that city with its own province and an empty
		// district.
		area.findViewById(R.id.btnRight).performClick();
		assertEquals(Arrays.asList("浙江省", "杭州市", "", true), result(area));
	}

	@Test
	public void aTabSwitchStartsTheWalkAgain() {
		ChooseAreaActivity area = open(true);
		tap(area, "南京市");
		area.findViewById(R.id.llProvinces).performClick();
		tap(area, "浙江省");
		assertEquals("浙江省", title(area));
		// Switching to the hot-city tab and back resets the walk, so the province list is searched
		// from the top again.
		area.findViewById(R.id.llPopularCity).performClick();
		area.findViewById(R.id.llProvinces).performClick();
		search(area, "江苏");
		tap(area, "江苏省");
		area.findViewById(R.id.llPopularCity).performClick();
		tap(area, "杭州市");
		// The title shows the tapped city's own province, not the province chosen earlier on the
		// other tab.
		assertEquals("浙江省杭州市", title(area));
	}
}
