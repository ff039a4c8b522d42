/*
 * Shows a grid of options for one kind of condition, selected by the integer chooseType extra, and
 * returns the tapped option to the caller. initViews maps chooseType to a string array and a
 * title. onItemClick maps the same code back to that array to read the tapped entry, so both
 * chains must list the same codes. Most arrays come from resources, car numbers and driver names
 * come from intent extras, and car types come from a static list that is requested from the server
 * when it is empty. Every exit sets RESULT_OK: the left button sends isChosen false, and a tap
 * sends isChosen true plus chosenItem and itemIndex.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.beltano.logistics.adapter.StringArrayAdapter;
import cn.com.beltano.logistics.constants.CarType;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.view.LoadingDialog;

public class ChooseConditionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.btnRight)
	private Button rightButton;
	@ViewInject(R.id.btnNews)
	private Button newsButton;
	@ViewInject(R.id.tvTitle)
	private TextView titleText;
	@ViewInject(R.id.gvCondition)
	private GridView conditionGrid;
	private StringArrayAdapter conditionAdapter;
	/**
	 * Static, so its entries outlive any one instance; once it holds car types, showCarTypes
	 * builds the grid without a request.
	 */
	static List carTypeList = new ArrayList();

	private String[] carLengths;
	private String[] carTypes;
	private String[] carLoads;
	private String[] goodsWeights;
	private String[] transportWays;
	private String[] goodsTypes;
	/**
	 * carNumbers and driverNames are set only from intent extras and stay null when the caller
	 * sends none.
	 */
	private String[] carNumbers;
	private String[] effectiveDays;
	private String[] numberHeads;
	private String[] carFroms;
	private String[] driverNames;
	private String[] frequencyUnits;
	private String[] periodUnits;
	/**
	 * Entry of the active array at the tapped position, returned as "chosenItem".
	 */
	private String chosenItem = "";
	/**
	 * Codes handled are 1001 to 1004, 1009, and 10010 to 10018, with 10012 and 10013 sharing one
	 * array.
	 */
	private int chooseType = 0;
	/**
	 * Built in initViews and made impossible to dismiss with the back key or an outside touch.
	 */
	LoadingDialog loadingDialog = null;
	Context context = this;

	/**
	 * 选择车辆类型时用到
	 */
	final void showCarTypes() {
		// Each label is the name plus the length in metres, for example name "X" with length 9.6
		// gives "X(9.6米)"; labels keep list order, so one grid position indexes both carTypes and
		// carTypeList.
		if (carTypeList.size() > 0) {
			List list = new ArrayList();
			for (int i = 0; i < carTypeList.size(); i++) {
				CarType carType = (CarType) carTypeList.get(i);
				list.add(carType.name + "(" + carType.length + "米)");
			}
			// Replaces the car-type array read from resources in initViews.
			carTypes = new String[list.size()];
			list.toArray(carTypes);
			conditionAdapter = new StringArrayAdapter(getApplicationContext(), carTypes);
			conditionGrid.setAdapter(conditionAdapter);
			conditionGrid.setOnItemClickListener(this);
		} else {
			// With no cached types, the grid is not filled here; CarTypeCallback receives the
			// reply.
			requestCarTypes();
		}
	}

	/**
	 * 获取车辆类型信息
	 */
	private void requestCarTypes() {
		// The parameter object is only logged; send is passed null, so the POST carries no
		// parameters.
		RequestParams params = new RequestParams();
		String url = getString(R.string.server_url) + "api/wlpt/cdscartype/getCdsCarTypeList?";
		LogUtils.i(url + CommonUtils.paramsToString(params));
		// 60000 ms timeout, and a cached response is reused for 10 seconds.
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.send(HttpMethod.POST, url, null, new CarTypeCallback(this));
	}

	public void initViews() {
		ViewUtils.inject(this);
		rightButton.setVisibility(View.INVISIBLE);
		newsButton.setVisibility(View.INVISIBLE);
		chooseType = getIntent().getIntExtra("chooseType", 0);
		Resources resources = getResources();
		carLengths = resources.getStringArray(R.array.carLength);
		carTypes = resources.getStringArray(R.array.carType);
		carLoads = resources.getStringArray(R.array.carLoad);
		goodsWeights = resources.getStringArray(R.array.goodsWeight);
		transportWays = resources.getStringArray(R.array.transportWay);
		goodsTypes = resources.getStringArray(R.array.goodsType);
		effectiveDays = resources.getStringArray(R.array.effectiveDay);
		numberHeads = resources.getStringArray(R.array.numberHead);
		carFroms = resources.getStringArray(R.array.carFrom);
		frequencyUnits = resources.getStringArray(R.array.frequencyUnit);
		periodUnits = resources.getStringArray(R.array.periodUnit);
		if(getIntent().getStringArrayExtra("carNumber") != null) {
		carNumbers = getIntent().getStringArrayExtra("carNumber");
		}
		if(getIntent().getStringArrayExtra("driverName") != null) {
		driverNames = getIntent().getStringArrayExtra("driverName");
		}
		// Each branch only chooses an adapter and a title; the setAdapter after the chain applies
		// whatever conditionAdapter holds by then.
		if (chooseType == 1001) {
			titleText.setText(getString(R.string.condition_car_type));
			showCarTypes();
		} else if (chooseType == 1002) {
			conditionAdapter = new StringArrayAdapter(getApplicationContext(), carLengths);
			titleText.setText(getString(R.string.condition_car_length));
		} else if (chooseType == 1003) {
			conditionAdapter = new StringArrayAdapter(getApplicationContext(), carLoads);
			titleText.setText(getString(R.string.condition_car_load));
		} else if (chooseType == 1004) {
			conditionAdapter = new StringArrayAdapter(getApplicationContext(), goodsWeights);
			titleText.setText(getString(R.string.condition_goods_weight));
		} else if (chooseType == 1009) {
			conditionAdapter = new StringArrayAdapter(getApplicationContext(), transportWays);
			titleText.setText(getString(R.string.condition_transport_way));
		} else if (chooseType == 10010) {
			conditionAdapter = new StringArrayAdapter(getApplicationContext(), goodsTypes);
			titleText.setText(getString(R.string.condition_goods_type));
		} else if (chooseType == 10011) {
		    conditionAdapter = new StringArrayAdapter(getApplicationContext(), carNumbers);
		    titleText.setText(getString(R.string.condition_cars_number));
	    } else if (chooseType == 10012 || chooseType == 10013) {
			conditionAdapter = new StringArrayAdapter(getApplicationContext(), effectiveDays);
			titleText.setText(getString(R.string.reference_effective_day));
		}else if (chooseType == 10014) {
			conditionAdapter = new StringArrayAdapter(getApplicationContext(), numberHeads);
			titleText.setText(getString(R.string.numberHead));
	    } else if (chooseType == 10015) {
	    	conditionAdapter = new StringArrayAdapter(getApplicationContext(), driverNames);
	    	titleText.setText(getString(R.string.choose_driver));
	    }  else if (chooseType == 10016) {
	    	conditionAdapter = new StringArrayAdapter(getApplicationContext(), carFroms);
	    	titleText.setText(getString(R.string.choose_car_from));
	    }  else if (chooseType == 10017) {
	    	conditionAdapter = new StringArrayAdapter(getApplicationContext(), frequencyUnits);
	    	titleText.setText(getString(R.string.choose_time_unit));
	    }  else if (chooseType == 10018) {
	    	conditionAdapter = new StringArrayAdapter(getApplicationContext(), periodUnits);
	    	titleText.setText(getString(R.string.choose_time_unit));
	    }
		conditionGrid.setAdapter(conditionAdapter);
		conditionGrid.setOnItemClickListener(this);
		loadingDialog = new CommonUtils(context).createLoadingDialog(context, "请求数据中...");
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@OnClick(R.id.btnLeft)
	public void onClicked(View view) {
		switch (view.getId()) {
		case R.id.btnLeft:
			// Cancelling still reports RESULT_OK; the caller tells it apart by isChosen being
			// false.
			Intent intent = new Intent();
			intent.putExtra("isChosen", false);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_condition_grid_view);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View row, int position, long id) {
		// Highlights the tapped cell before the activity finishes.
		conditionAdapter.setSelected(position);
		conditionAdapter.notifyDataSetInvalidated();
		// Must cover the same codes as initViews so that position indexes the array shown in the
		// grid; the tests run in a different order, but each code maps to the same array.
		if (chooseType == 1001) {
			chosenItem = carTypes[position];
		} else if (chooseType == 1002) {
			chosenItem = carLengths[position];
		} else if (chooseType == 1003) {
			chosenItem = carLoads[position];
		} else if (chooseType == 1004) {
			chosenItem = goodsWeights[position];
		} else if (chooseType == 1009) {
			chosenItem = transportWays[position];
		} else if (chooseType == 10010) {
			chosenItem = goodsTypes[position];
		} else if (chooseType == 10011) {
			chosenItem = carNumbers[position];
		} else if (chooseType == 10012 || chooseType == 10013) {
			chosenItem = effectiveDays[position];
		}else if (chooseType == 10014) {
			chosenItem = numberHeads[position];
		}else if (chooseType == 10016) {
			chosenItem = carFroms[position];
		}  else if (chooseType == 10015) {
			chosenItem = driverNames[position];
		} else if (chooseType == 10017) {
			chosenItem = frequencyUnits[position];
		} else if (chooseType == 10018) {
			chosenItem = periodUnits[position];
		}
		// For car types, the whole CarType at the same position is also sent as the Serializable
		// "carTypeInfo", which relies on carTypes and carTypeList sharing order.
		if (chooseType == 1001) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("carTypeInfo", (Serializable) carTypeList.get(position));
			intent.putExtras(bundle);
			intent.putExtra("chosenItem", chosenItem);
			intent.putExtra("itemIndex", position);
			intent.putExtra("isChosen", true);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("chosenItem", chosenItem);
			intent.putExtra("itemIndex", position);
			intent.putExtra("isChosen", true);
			setResult(RESULT_OK, intent);
			finish();
		}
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
