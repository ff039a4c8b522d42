/*
 * Lets the user pick a province, a city and optionally a district from a local area database,
 * using one grid whose contents are replaced at each step. Two tabs share the grid. The
 * popular-city tab goes from city to district and tracks its place in areaStep. The province tab
 * goes from province to city to district and tracks its place in level. In onItemClick each tap
 * either loads the children of the tapped area with loadSubAreas and moves one step on, or ends
 * the activity. The left button and the back key step back one level and restore the earlier list
 * and its highlight. Every exit returns RESULT_OK, and the isChosen extra tells the caller whether
 * a choice was confirmed.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.beltano.logistics.adapter.ChoiceAdapter;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.AreaDbFactory;
import cn.com.beltano.logistics.util.AreaDbHelper;

/**
 * The click, item and key handlers all read and write the same step counters and name fields, so a
 * change to one handler's state changes must be matched in the others.
 */
public class ChooseAreaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.gvArea)
	private GridView areaGridView;
	@ViewInject(R.id.btnLeft)
	private Button leftButton;
	@ViewInject(R.id.btnRight)
	private Button rightButton;
	@ViewInject(R.id.btnNews)
	private Button newsButton;
	@ViewInject(R.id.tvTitle)
	private TextView titleText;
	@ViewInject(R.id.tvPopularCity)
	private TextView popularCityText;
	@ViewInject(R.id.tvProvinces)
	private TextView provincesText;
	@ViewInject(R.id.actSearch)
	AutoCompleteTextView searchInput;
	@ViewInject(R.id.tvClear)
	private TextView clearText;
	/**
	 * Single adapter for the grid: each step swaps its items with setItems and moves the highlight
	 * with setSelected, where -1 clears the highlight for a newly loaded list.
	 */
	ChoiceAdapter areaAdapter;
	private SharedPreferences prefs;
	/**
	 * Built in initViews from the database path in settings; every list on this screen is loaded
	 * through it, using the area table name from string resources.
	 */
	AreaDbHelper areaRepository;
	/**
	 * Province-tab lists whose elements are Maps read by the keys "Name" and "ID"; provinceList
	 * and cityList are kept so that stepping back can show them again without a reload.
	 */
	List provinceList = new ArrayList();
	List cityList = new ArrayList();
	List districtList = new ArrayList();
	/**
	 * Popular cities; besides "Name" and "ID", each map carries "ParentName", which is used as the
	 * province.
	 */
	private List popularCityList = new ArrayList();
	/**
	 * Districts of the popular city tapped at areaStep 1.
	 */
	private List childList = new ArrayList();
	
	/**
	 * Province-tab choice so far; the title shows provinceName + cityName, and going back a level
	 * blanks the name of the level being left.
	 */
	private String provinceName = "";
	String provinceId = "";
	private String cityName = "";
	String cityId = "";
	private String districtName = "";
	String pendingText = "";
	
	/**
	 * Popular-tab choice, kept apart from the province-tab fields so that the right button and the
	 * back paths send the set that matches the active tab.
	 */
	private String selectedProvince = "";
	private String selectedCity = "";
	private String selectedCityId = "";
	private String selectedDistrict = "";
	private int level = 1;// 级别：1-选择省，2-选择市，3-选择县区
	/**
	 * Read from the "isRelease" extra; only when it is true does tapping a city open its
	 * districts, otherwise the city is returned at once.
	 */
	private boolean isRelease = false;// 是否发布出发地和目的地时使用此页面
	/**
	 * Hint selector for showList: 1 sets the city hint, 2 the district hint, and 0 leaves the hint
	 * unchanged; on the province tab it is kept one below level.
	 */
	int hintLevel = 0;
	private int selectedColor = 0;
	private int unselectedColor = 0;

	/**
	 * True while the popular-city tab is showing. showPopularTab sets it to true and
	 * showProvinceTab sets it to false.
	 */
	private boolean popularTabActive = true;// 当前处于热门城市tab还是省份tab
	private int areaStep = 1;// 当前需要选择的行政区划级别--选择位置时用
	/**
	 * Grid positions of the last tapped province, city and popular city, used to restore the
	 * highlight when stepping back to that list.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int popularIndex = 0;

	/**
	 * 初始化页面的控件
	 */
	public void initViews() {
		ViewUtils.inject(this);
		isRelease = getIntent().getBooleanExtra("isRelease", false);
		prefs = getSharedPreferences(PrefKeys.settingPrefName, Activity.MODE_PRIVATE);
		// When "data_base_url" is absent, an empty path is passed to the factory as it is.
		String providePath = prefs.getString("data_base_url", "");
		areaRepository = AreaDbFactory.createAreaDbHelper(this, providePath);
		// The screen opens on the popular tab, so the hot-city list fills the grid first;
		// showPopularTab at the end only recolors the tab labels.
		popularCityList = areaRepository.loadHotCities(areaRepository, getString(R.string.area_table_name));
		areaAdapter = new ChoiceAdapter(getApplicationContext(), popularCityList);
		areaGridView.setAdapter(areaAdapter);
		areaGridView.setOnItemClickListener(this);
		titleText.setText("选择地区");
		// textWatcher is a field initializer, so it already exists when onCreate calls initViews.
		searchInput.addTextChangedListener(textWatcher);
		selectedColor = getResources().getColor(R.color.text_color_deep_orange);
		unselectedColor = getResources().getColor(R.color.text_color_light_gray);
		leftButton.setVisibility(View.VISIBLE);
		newsButton.setVisibility(View.INVISIBLE);
		showPopularTab();
	}

    /**
     * 显示搜索到的地区列表
     */
	public void showList(List citys) {
		// Replaces the grid contents with the given list and shows the clear control, leaving the
		// step counters untouched.
		areaAdapter.setItems(citys);
		areaAdapter.notifyDataSetChanged();
		clearText.setVisibility(View.VISIBLE);
		if(hintLevel == 1) {
			searchInput.setHint(R.string.search_city);
		} else if(hintLevel == 2) {
			searchInput.setHint(R.string.search_district);
		}
	}
	
	/**
	 * Only the flag and the label colors change here; callers refill the grid themselves.
	 */
	public void showPopularTab() {
		popularTabActive = true;
		popularCityText.setTextColor(selectedColor);
		provincesText.setTextColor(unselectedColor);
	}
	
	public void showProvinceTab() {
		popularTabActive = false;
		popularCityText.setTextColor(unselectedColor);
		provincesText.setTextColor(selectedColor);
	}

	@OnClick({ R.id.btnLeft, R.id.btnRight, R.id.tvClear, R.id.llPopularCity, R.id.llProvinces })
	public void onClicked(View view) {
		switch (view.getId()) {
		case R.id.llPopularCity:// 热门城市
			showPopularTab();
			// The list is reloaded on every tab switch and the walk starts again at its first step.
			areaStep = 1;
			popularCityList = areaRepository.loadHotCities(areaRepository, getString(R.string.area_table_name));
			areaAdapter.setItems(popularCityList);
			areaAdapter.notifyDataSetChanged();
			break;
		case R.id.llProvinces:// 选择省份
			showProvinceTab();
			level = 1;
			hintLevel = 0;
			// Parent ID "0" selects the areas at the top of the table, which this tab lists as
			// provinces.
			provinceList = areaRepository.loadSubAreas(areaRepository, getString(R.string.area_table_name), "0");
			areaAdapter.setItems(provinceList);
			areaAdapter.notifyDataSetChanged();
			break;
		// Steps back one level; onKeyDown holds the same logic for the back key, so a change here
		// belongs there too.
		case R.id.btnLeft:
			if (popularTabActive) {// 热门城市Tab页面
				switch (areaStep) {
				// At the first step there is nothing to go back to, so the activity ends with
				// isChosen false and the names currently held.
				case 1:
					Intent intent = new Intent();
					intent.putExtra("provinceName", selectedProvince);
					intent.putExtra("cityName", selectedCity);
					intent.putExtra("isChosen", false);
					setResult(RESULT_OK, intent);
					finish();
					break;
				// Returns from the district list to the popular cities, re-highlighting
				// popularIndex and dropping the city from the title.
				case 2:
					rightButton.setVisibility(View.INVISIBLE);
					areaAdapter.setItems(popularCityList);
					areaAdapter.setSelected(popularIndex);
					areaAdapter.notifyDataSetChanged();
					areaStep = 1;
					selectedCity = "";
					titleText.setText(selectedProvince + selectedCity);
					break;
				default:
					break;
				}
			} else {// 省份Tab页面
				switch (level) {
				case 1:
					Intent intent = new Intent();
					intent.putExtra("provinceName", provinceName);
					intent.putExtra("cityName", cityName);
					intent.putExtra("isChosen", false);
					setResult(RESULT_OK, intent);
					finish();
					break;
				// From cities back to provinces: the province name is blanked and its row is
				// highlighted again.
				case 2:
					rightButton.setVisibility(View.INVISIBLE);
					areaAdapter.setItems(provinceList);
					areaAdapter.setSelected(provinceIndex);
					areaAdapter.notifyDataSetChanged();
					level = 1;
					hintLevel = 0;
					provinceName = "";
					titleText.setText(provinceName + cityName);
					searchInput.setHint(R.string.search_province);
					break;
				// From districts back to cities: the city name is blanked and the hint returns to
				// the city search.
				case 3:
					rightButton.setVisibility(View.INVISIBLE);
					areaAdapter.setItems(cityList);
					areaAdapter.setSelected(cityIndex);
					areaAdapter.notifyDataSetChanged();
					level = 2;
					hintLevel = 1;
					cityName = "";
					titleText.setText(provinceName + cityName);
					searchInput.setHint(R.string.search_city);
					break;
				default:
					break;
				}
			}
			break;
		// Confirms the partial choice made so far on the active tab; this code makes the button
		// visible only after a sub-list is shown.
		case R.id.btnRight:
			Intent intent = new Intent();
			if (popularTabActive) {// 热门城市Tab页面
				intent.putExtra("provinceName", selectedProvince);
				intent.putExtra("cityName", selectedCity);
				intent.putExtra("districtName", selectedDistrict);
			} else {// 省份Tab页面
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityName", cityName);
				intent.putExtra("districtName", districtName);
			}
			intent.putExtra("isChosen", true);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tvClear:
			if(searchInput.getText().toString() != null) {
				searchInput.setText("");
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_area_grid_view);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View row, int position,
			long id) {
		// The tapped position indexes whichever list the adapter shows, and the active tab's step
		// counter identifies that list.
		if (popularTabActive) {// 热门城市Tab页面
			switch (areaStep) {
			case 1:
				// Example: a popular city map holding ParentName "P", Name "C" and ID "12" sets
				// the title to "PC" and then loads the areas whose parent ID is "12".
				selectedProvince = ((Map) popularCityList.get(position)).get("ParentName").toString();
				selectedCity = ((Map) popularCityList.get(position)).get("Name").toString();
				selectedCityId = ((Map) popularCityList.get(position)).get("ID").toString();
				areaAdapter.setSelected(position);
				areaAdapter.notifyDataSetChanged();
				titleText.setText(selectedProvince + selectedCity);
				popularIndex = position;
				// 选择城市后再选县区
				childList = areaRepository.loadSubAreas(areaRepository, getString(R.string.area_table_name), selectedCityId);
				// The walk stops at the city when the city has no districts or when isRelease is
				// false; the district is then returned empty.
				if (childList.size() == 0 || !isRelease) {
					Intent intent = new Intent();
					intent.putExtra("provinceName", selectedProvince);
					intent.putExtra("cityName", selectedCity);
					intent.putExtra("districtName", "");
					intent.putExtra("isChosen", true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Otherwise the districts fill the grid with no row highlighted, and the right
					// button lets the user stop at the city.
					areaAdapter.setItems(childList);
					areaAdapter.setSelected(-1);
					areaAdapter.notifyDataSetChanged();
					rightButton.setVisibility(View.VISIBLE);
					areaStep = 2;
					searchInput.setHint(R.string.search_district);
				}
				break;
			case 2:
				// A district tap always ends the walk with all three names.
				selectedDistrict = ((Map) childList.get(position)).get("Name").toString();
				areaAdapter.setSelected(position);
				areaAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("provinceName", selectedProvince);
				intent.putExtra("cityName", selectedCity);
				intent.putExtra("districtName", selectedDistrict);
				intent.putExtra("isChosen", true);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		} else {
			switch (level) {
			case 1:
				provinceName = ((Map) provinceList.get(position)).get("Name").toString();
				provinceId = ((Map) provinceList.get(position)).get("ID").toString();
				titleText.setText(provinceName);
				areaAdapter.setSelected(position);
				areaAdapter.notifyDataSetChanged();
				provinceIndex = position;
				// 选择省份后再选择城市
				cityList = areaRepository.loadSubAreas(areaRepository, getString(R.string.area_table_name), provinceId);
				// A province with no cities ends the walk at once, sending cityName and
				// districtName as they currently stand.
				if (cityList.size() == 0) {
					Intent intent = new Intent();
					intent.putExtra("provinceName", provinceName);
					intent.putExtra("cityName", cityName);
					intent.putExtra("districtName", districtName);
					intent.putExtra("isChosen", true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					areaAdapter.setItems(cityList);
					areaAdapter.setSelected(-1);
					areaAdapter.notifyDataSetChanged();
					rightButton.setVisibility(View.VISIBLE);
					level = 2;
					hintLevel = 1;
					searchInput.setHint(R.string.search_city);
				}
				break;
			case 2:
				cityName = ((Map) cityList.get(position)).get("Name").toString();
				cityId = ((Map) cityList.get(position)).get("ID").toString();
				titleText.setText(provinceName + cityName);
				areaAdapter.setSelected(position);
				areaAdapter.notifyDataSetChanged();
				cityIndex = position;
				// 选择城市后再选县区
				districtList = areaRepository.loadSubAreas(areaRepository, getString(R.string.area_table_name), cityId);
				// Same rule as on the popular tab: continue to districts only when some exist and
				// isRelease is true.
				if (districtList.size() == 0 || !isRelease) {
					Intent intent = new Intent();
					intent.putExtra("provinceName", provinceName);
					intent.putExtra("cityName", cityName);
					intent.putExtra("districtName", districtName);
					intent.putExtra("isChosen", true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					areaAdapter.setItems(districtList);
					areaAdapter.setSelected(-1);
					areaAdapter.notifyDataSetChanged();
					rightButton.setVisibility(View.VISIBLE);
					level = 3;
					hintLevel = 2;
					searchInput.setHint(R.string.search_district);
				}
				break;
			case 3:
				areaAdapter.setSelected(position);
				areaAdapter.notifyDataSetChanged();
				districtName = ((Map) districtList.get(position)).get("Name").toString();
				Intent intent = new Intent();
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityName", cityName);
				intent.putExtra("districtName", districtName);
				intent.putExtra("isChosen", true);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Created when the instance is constructed, before onCreate runs, with this activity as its
	 * argument.
	 */
	TextWatcher textWatcher = new AreaSearchTextWatcher(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the btnLeft branch of onClicked step for step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popularTabActive) {// 热门城市Tab页面
				switch (areaStep) {
				case 1:
					Intent intent = new Intent();
					intent.putExtra("provinceName", selectedProvince);
					intent.putExtra("cityName", selectedCity);
					intent.putExtra("isChosen", false);
					setResult(RESULT_OK, intent);
					finish();
					break;
				case 2:
					rightButton.setVisibility(View.INVISIBLE);
					areaAdapter.setItems(popularCityList);
					areaAdapter.setSelected(popularIndex);
					areaAdapter.notifyDataSetChanged();
					areaStep = 1;
					selectedCity = "";
					titleText.setText(selectedProvince + selectedCity);
					break;
				default:
					break;
				}
			} else {// 省份Tab页面
				switch (level) {
				case 1:
					Intent intent = new Intent();
					intent.putExtra("provinceName", provinceName);
					intent.putExtra("cityName", cityName);
					intent.putExtra("isChosen", false);
					setResult(RESULT_OK, intent);
					finish();
					break;
				case 2:
					rightButton.setVisibility(View.INVISIBLE);
					areaAdapter.setItems(provinceList);
					areaAdapter.setSelected(provinceIndex);
					areaAdapter.notifyDataSetChanged();
					level = 1;
					hintLevel = 0;
					provinceName = "";
					titleText.setText(provinceName + cityName);
					searchInput.setHint(R.string.search_province);
					break;
				case 3:
					rightButton.setVisibility(View.INVISIBLE);
					areaAdapter.setItems(cityList);
					areaAdapter.setSelected(cityIndex);
					areaAdapter.notifyDataSetChanged();
					level = 2;
					hintLevel = 1;
					cityName = "";
					titleText.setText(provinceName + cityName);
					searchInput.setHint(R.string.search_city);
					break;
				default:
					break;
				}
			}
		}
		// Back is consumed; other keys go on to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with FlowerCollector.onResume in onResume.
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}
}
