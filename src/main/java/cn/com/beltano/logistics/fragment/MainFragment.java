/*
 * Drives the driver home screen: profile figures read from the user-info shared preferences, a
 * message list, and controls for going out or closing the car and for the load level. Clicks set
 * carStatus or loadStatus and post both with modifyCarStatus. On every resume, setView redraws the
 * screen from preferences, and updateCarStatus starts or stops LocationService to match. Each
 * server request posts the stored phone and password and passes the response to a separate
 * callback class built with this fragment. The broadcast receiver registered in init is released
 * in onDestroyView, so the two calls must stay paired.
 */
package cn.com.beltano.logistics.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltano.logistics.adapter.MessageAdapter;
import cn.com.beltano.logistics.constants.OrderMessage;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.AuthActivity;
import cn.com.beltano.logistics.driver.MainActivity;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.service.LocationService;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.ImageUtils;
import cn.com.beltano.logistics.view.CircleImageView;
import cn.com.beltano.logistics.view.LoadingDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainFragment extends Fragment {
	@ViewInject(R.id.btnOutCar)
	private Button btnOutCar;
	
	@ViewInject(R.id.btnCloseCar)
	private Button btnCloseCar;
	
	@ViewInject(R.id.rlOutCar)
	private RelativeLayout rlOutCar;
	
	@ViewInject(R.id.rbEmptyLoad)
	private RadioButton rbEmptyLoad;
	
	@ViewInject(R.id.rbHalfLoad)
	private RadioButton rbHalfLoad;
	
	@ViewInject(R.id.rbFullLoad)
	private RadioButton rbFullLoad;
	
	@ViewInject(R.id.rgLoadState)
	private RadioGroup rgLoadState;
	
	@ViewInject(R.id.listView)
	private SwipeMenuListView listView;
	
	@ViewInject(R.id.civHeadImg)
	private CircleImageView civHeadImg;
	
	@ViewInject(R.id.btnVoice)
	private Button btnVoice;

	@ViewInject(R.id.tvTurnover)
	private TextView tvTurnover;
	
	@ViewInject(R.id.tvWaterToday)
	private TextView tvWaterToday;
	
	@ViewInject(R.id.tvTime)
	private TextView tvTime;
	
	@ViewInject(R.id.tvOnlineTime)
	private TextView tvOnlineTime;
	
	@ViewInject(R.id.tvCarNumber)
	private TextView tvCarNumber;

	/**
	 * Set from getActivity() in init and used for toasts, services, preferences and receiver
	 * registration.
	 */
	Context context;
	/**
	 * Replaced with a new MessageAdapter over listMsg each time setView calls initListView.
	 */
	MessageAdapter adapter = null;
	/**
	 * Raw list of message items; doDeleteMessage casts entries to OrderMessage, so it must hold
	 * only that type.
	 */
	List listMsg = new ArrayList<>();
	private MainFragmentReceiver receiver;
	LoadingDialog dialog = null;
	SharedPreferences sp;
	/**
	 * carStatus starts null and loadStatus starts as EMPTY_LOAD. updateCarStatus and
	 * updateLoadStatus overwrite both from preferences, and modifyCarStatus posts both values.
	 */
	String carStatus, loadStatus = EMPTY_LOAD;
	
	/**
	 * Codes posted as DISPATCHSTATUS and compared with the car_status preference.
	 */
	public static final String CLOSE_CAR = "0";
	public static final String OUT_CAR = "1";
	/**
	 * Codes posted as LOADSTATUS and compared with the load_status preference.
	 */
	public static final String EMPTY_LOAD = "0";
	public static final String HALF_LOAD = "1";
	public static final String FULL_LOAD = "2";
	

	/**
	 * Bound by ViewUtils.inject. The load and car buttons only set a field and send a request. The
	 * on-screen car and load state is redrawn from preferences by updateCarStatus, not set here.
	 */
	@OnClick({R.id.civHeadImg, R.id.btnVoice, R.id.rbEmptyLoad, 
		R.id.rbHalfLoad, R.id.rbFullLoad, R.id.btnOutCar, R.id.btnCloseCar})
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.civHeadImg:
			MainActivity.getSlidingMenu().toggle();
			break;
		case R.id.btnVoice:
			//静音
			if (sp.getString("is_set_muting", "0").equals("0")) {
				btnVoice.setBackground(getResources().getDrawable(R.drawable.img_btn_mute));
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("is_set_muting", "1");
				editor.commit();
			} else {
				btnVoice.setBackground(getResources().getDrawable(R.drawable.img_btn_phonic));
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("is_set_muting", "0");
				editor.commit();
			}
			break;
			
		case R.id.rbEmptyLoad:
			loadStatus = EMPTY_LOAD;
			modifyCarStatus();
			break;
		case R.id.rbHalfLoad:
			loadStatus = HALF_LOAD;
			modifyCarStatus();
			break;
		case R.id.rbFullLoad:
			loadStatus = FULL_LOAD;
			modifyCarStatus();
			break;
		case R.id.btnOutCar:
			// Status "2" sends an out-of-car request directly, and "0" goes through carOut's
			// prompt. Any other value, such as "1" or "3", first asks the server for
			// authentication info through getAuthInfo.
			if (sp.getString("status", "0").equals("2") ) {
				carStatus = OUT_CAR;
				modifyCarStatus();
			} else if (sp.getString("status", "0").equals("0")) {
				carOut();
			} else {
				getAuthInfo();
			}
			break;
		case R.id.btnCloseCar:
			// Closing the car keeps the current loadStatus, which is sent with it.
			carStatus = CLOSE_CAR;
			modifyCarStatus();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 出车
	 */
	final void carOut() {
		// Branches on the same status preference as the click handler; a value outside "0" to "3"
		// does nothing.
		String status = sp.getString("status", "0");
		LogUtils.i("STATUS = "+status);
		//未实名认证
		if (status.equals("0")) {
			Toast.makeText(context, "请先实名认证！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(context, AuthActivity.class));
			return;
		//认证审核中
		} else if (status.equals("1")) {
			Toast.makeText(context, "认证审核中，请耐心等候！", Toast.LENGTH_SHORT).show();
			return;
		//认证未通过
		} else if (status.equals("3")) {
			Toast.makeText(context, "认证未通过，请重新认证！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(context, AuthActivity.class));
			return;
			//认证通过
		}else if (status.equals("2")) {
			carStatus = OUT_CAR;
			modifyCarStatus();
			return;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// Injection must run before init, because init sets btnVoice's background.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerReceiver, which init calls from onCreateView, so each created view
		// registers one receiver and releases it here.
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so preference changes made elsewhere show up and the message list
		// is requested again.
		setView();
		getMessage();
	}
	

	private void init() {
		context = getActivity();
		// The user cannot dismiss the loading dialog; within this class only getAuthInfo shows it.
		dialog = new CommonUtils(context).createLoadingDialog(context, "加载中...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// All user state read and written here lives in this one private preferences file.
		sp = context.getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		if (sp.getString("is_set_muting", "0").equals("0")) {
			btnVoice.setBackground(getResources().getDrawable(R.drawable.img_btn_phonic));
		} else {
			btnVoice.setBackground(getResources().getDrawable(R.drawable.img_btn_mute));
		}
		registerReceiver();
	}
	
	//初始化listview
	private void initListView() {
		adapter = new MessageAdapter(context, listMsg);
		listView.setAdapter(adapter);
		// The swipe menu, menu clicks and item clicks are each handled by a helper class that
		// receives this fragment.
		listView.setMenuCreator(new DeleteMenuCreator(this));
		listView.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}
	
	/**
	 * 获取消息列表
	 */
	private void getMessage() {
		RequestParams params = new RequestParams();
		// Missing credentials default to null here, unlike getAuthInfo, which uses an empty
		// string.
		params.addBodyParameter("USERNAME",
				sp.getString("phone", null));
		params.addBodyParameter("PASSWORD",
				sp.getString("password", null));
		params.addBodyParameter("SCANTYPE", getString(R.string.SCANTYPE));
		params.addBodyParameter("ISSPECIAL", "1");
		String url = getString(R.string.server_url) + "api/wlpt/message/myMessage?";
		LogUtils.i(url);
		// 60000 ms timeout, with a 10-second cache expiry set for this request.
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.POST, url, params, new MessageListCallback(this));
	}	
	
	/**
	 * 删除消息
	 */
	final void doDeleteMessage(int position) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME",
				sp.getString("phone", null));
		params.addBodyParameter("PASSWORD",
				sp.getString("password", null));
		// position indexes listMsg and is also handed to DeleteMessageCallback along with this
		// fragment.
		params.addBodyParameter("USERMESSAGE_ID", ((OrderMessage) listMsg.get(position)).getUserMessageId());
		String url = getString(R.string.server_url) + "api/wlpt/message/deleteMessage?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.POST, url, params, new DeleteMessageCallback(this, position));
	}
	
	/**
	 * 修改车辆状态
	 */
	private void modifyCarStatus() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME",
				sp.getString("phone", null));
		params.addBodyParameter("PASSWORD",
				sp.getString("password", null));
		// Both status values are always sent together, so a load change also resends carStatus and
		// a car change also resends loadStatus.
		params.addBodyParameter("DISPATCHSTATUS", carStatus);
		params.addBodyParameter("LOADSTATUS", loadStatus);
		String url = getString(R.string.server_url) + "api/wlpt/car/processCar?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.POST, url, params, new UpdateCarStatusCallback(this));
	}
	
	/**
	 * 更新界面中车辆状态
	 */
	final void updateCarStatus() {
		// Reads the stored car_status rather than the field, defaulting to "0", so the screen
		// follows what was saved.
		carStatus = sp.getString("car_status", "0");
		if (OUT_CAR.equals(carStatus)) {
			btnOutCar.setVisibility(View.GONE);
			rgLoadState.setVisibility(View.VISIBLE);
			btnCloseCar.setVisibility(View.VISIBLE);
			// LocationService runs only while the car is out. A stored value other than "0" or "1"
			// leaves the views and the service unchanged.
			context.startService(new Intent(context, LocationService.class));
		} else if (CLOSE_CAR.equals(carStatus)) {
			btnOutCar.setVisibility(View.VISIBLE);
			rgLoadState.setVisibility(View.GONE);
			btnCloseCar.setVisibility(View.GONE);
			context.stopService(new Intent(context, LocationService.class));
		}
		updateLoadStatus();
	}
	
	/**
	 * 更新界面中装载状态
	 */
	private void updateLoadStatus() {
		// With no stored load_status, loadStatus becomes null, no branch matches and the radio
		// buttons keep their current state.
		loadStatus = sp.getString("load_status", null);
		if (EMPTY_LOAD.equals(loadStatus)) {
			// The checked option is drawn at 20sp and the other two at 16sp.
			rbEmptyLoad.setChecked(true);
			rbEmptyLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			rbHalfLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			rbFullLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else if (HALF_LOAD.equals(loadStatus)) {
			rbHalfLoad.setChecked(true);
			rbEmptyLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			rbHalfLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			rbFullLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else if (FULL_LOAD.equals(loadStatus)) {
			rbFullLoad.setChecked(true);
			rbEmptyLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			rbHalfLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			rbFullLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
	}
	
	/**
	 * 获取实名认证信息
	 */
	private void getAuthInfo() {
		RequestParams params = new RequestParams();
		// Missing credentials default to an empty string here.
		params.addBodyParameter("USERNAME",
				sp.getString("phone", ""));
		params.addBodyParameter("PASSWORD",
				sp.getString("password", ""));
		String url = getString(R.string.server_url) + "api/wlpt/cduser/getAuthen?";
		LogUtils.i(url);
		// The dialog is shown before the request is sent.
		dialog.show();
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.POST, url, params, new DriverInfoCallback(this));
	}
	
	/**
	 * 设置界面控件
	 */
	final void setView() {
		String photoUrl = sp.getString("head_photo_url", null);
		// isEmpty covers both a missing key and an empty URL, and either falls back to the default
		// head image.
		if (TextUtils.isEmpty(photoUrl)) {
			civHeadImg.setImageResource(R.drawable.img_default_head_image);
		} else {
			ImageUtils.showImage(context, civHeadImg, photoUrl);
		}
		tvTurnover.setText(sp.getString("turnover", "0"));
		tvWaterToday.setText(sp.getString("transaction_money", "0"));
		tvCarNumber.setText(sp.getString("car_number", ""));
		tvTime.setText(CommonUtils.getCurrentTime());
		// Also starts or stops LocationService. initListView then binds a fresh adapter over the
		// current listMsg.
		updateCarStatus();
		initListView();
	}
	
	/**
	 * 获取承运订单详情
	 * @param userMessageId
	 */
	final void getOrderDetail(String orderId, String userMessageId) {
		// userMessageId is not posted; it only goes to OpenOrderMessageCallback together with this
		// fragment.
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME",
				sp.getString("phone", null));
		params.addBodyParameter("PASSWORD",
				sp.getString("password", null));
		params.addBodyParameter("ORDER_NO", orderId);
		String url = getString(R.string.server_url) + "api/wlpt/cdsorder/orderDetails?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.POST, url, params, new OpenOrderMessageCallback(this, userMessageId));
	}
	
	/**
	 * 注册一个广播接收器
	 */
	private void registerReceiver() {
		receiver = new MainFragmentReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts carrying this action reach MainFragmentReceiver.
		intentFilter.addAction("cn.com.beltano.logistics.driver.MainDataUpdate");
		context.registerReceiver(receiver, intentFilter);
	}

}
