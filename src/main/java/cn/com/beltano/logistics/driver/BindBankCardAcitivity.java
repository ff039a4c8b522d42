/*
 * Lets a driver bind a bank card. initData injects the views, builds the loading dialog, the bank
 * list and its adapter, reads the saved login and prepares a type chooser. It then calls
 * loadCashInfo, which shows the loading dialog and posts the login to fetch the current card
 * details. Clicks are debounced. The bind button validates the chosen type and the card number
 * before updateBankCard posts the number and bankType. The bank type can be picked from
 * BankTypePopup or from the dropdown built by showWindow; both use bankNames.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import cn.com.beltano.logistics.adapter.BankTypeAdapter;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.view.LoadingDialog;

public class BindBankCardAcitivity extends BaseActivity {
	SharedPreferences sp;
	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	@ViewInject(R.id.tvBankCardType)
	TextView bankTypeView;
	@ViewInject(R.id.etBankCardNum)
	EditText bankCardNumInput;
	@ViewInject(R.id.etBankCardUserName)
	EditText userNameInput; // 银行卡用户名
	private String userName;
	/**
	 * Sent as BANKTYPE, converted to a string in updateBankCard.
	 */
	int bankType;
	private String bankCardNum;
	private String bankTypeText;
	private AlertDialog.Builder dialogBuilder; // 银行卡类型弹出的选择框

	private BankTypeAdapter bankAdapter;
	private ListView bankListView;

	private LinearLayout popupContent;
	PopupWindow popupWindow;
	BankTypePopup bankTypePopup;
	Context context = this;

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Runs after setContentView so injection finds the views. Field initializers have already
		// run, so bankNames is set by the time it is copied into bankList and passed to the dialog
		// builder.
		ViewUtils.inject(this);
		loadingDialog = new CommonUtils(context)
				.createLoadingDialog(context, "获取数据中...");
		titleView.setText("绑定银行卡");
		bankList = new ArrayList<String>(Arrays.asList(bankNames));
		bankAdapter = new BankTypeAdapter(BindBankCardAcitivity.this, bankList);
		sp = getSharedPreferences(PrefKeys.userInfoPrefName,
				Activity.MODE_PRIVATE);

		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("选择一个银行类型");
		dialogBuilder.setItems(bankNames, new BankTypeSelectListener(this));
		loadCashInfo();
	}

	/**
	 * 绑定银行卡
	 */
	private void updateBankCard() {
		// Login values default to an empty string when missing.
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME", sp.getString("phone", ""));
		params.addBodyParameter("PASSWORD", sp.getString("password", ""));
		params.addBodyParameter("BANKCARD", bankCardNum);
		params.addBodyParameter("BANKTYPE", String.valueOf(bankType));

		String url = getString(R.string.server_url) + "api/wlpt/cduser/updateBankCard?";
		LogUtils.i(url);

		HttpUtils http = new HttpUtils(60000);
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpMethod.POST, url, params, new BindBankResultCallback(this));
	}

	/**
	 * Time of the last accepted click; it starts at 0, so the first click always passes.
	 */
	private long lastClickTime = 0;

	@OnClick({ R.id.llSelectType, R.id.btnBindBankCard, R.id.btnLeft })
	public void onClick(View view) {
		// A click within 2000 ms of the last accepted one is dropped. With clicks at 1000 and 2500
		// ms, the second is ignored because the gap of 1500 is not greater than 2000. Dropped
		// clicks do not move lastClickTime.
		long nowTime = Calendar.getInstance().getTimeInMillis();
		if (nowTime - lastClickTime <= 2000)
			return;
		lastClickTime = nowTime;
		switch (view.getId()) {
		case R.id.llSelectType:
			// Reset before each new popup is built, so every popup starts at the first entry.
			BankTypePopup.selection = 0;
			bankTypePopup = new BankTypePopup((Activity) context,
					bankTypeClickListener, bankNames);
			bankTypePopup.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			bankTypePopup.showAtLocation((View) findViewById(R.id.llMain),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btnBindBankCard: // 绑定银行卡
			userName = userNameInput.getText().toString();
			bankCardNum = bankCardNumInput.getText().toString();
			bankTypeText = bankTypeView.getText().toString();
			// The label still shows its placeholder text, which means no type has been chosen yet.
			if (bankTypeText.equals("请选择银行卡类型")) {
				Toast.makeText(context, "请选择银行卡类型!", Toast.LENGTH_SHORT).show();
			} else {
				// 判断是否输入为空，为空就进行提示
				if (TextUtils.isEmpty(bankCardNum)) {
					Toast.makeText(context, "银行卡号不能为空", Toast.LENGTH_SHORT)
							.show();
					break;
				} else {
					// 判断输入的银行卡号是否正确
					if (CommonUtils.isValidBankCardNum(bankCardNum)) {
						updateBankCard();
					} else {
						Toast.makeText(context, "银行卡号格式不正确!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			// 选择了银行卡类型才能绑定
			break;
		case R.id.btnLeft: // 单击左上角标题
			finish();
			break;
		}
	}

	/**
	 * 银行列表
	 */
	ArrayList<String> bankList;

	/**
	 * Shared by the dialog items, the popup and the adapter list, so all three show the same
	 * order.
	 */
	final String[] bankNames = { "工商银行", "农业银行", "建设银行", "中国银行", "交通银行",
			"招商银行", "中国邮政储蓄银行", "中国民生银行", "兴业银行", "浦发银行", "广发银行", "平安银行",
			"光大银行", "中信银行", "华夏银行" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bankcard);
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}

	View.OnClickListener bankTypeClickListener = new BindBankCardClickListener(
			BindBankCardAcitivity.this);

	/**
	 * 产生一个popupWindow用来显示银行类型供选择
	 * 
	 * @param view
	 */
	public void showWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		popupContent = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.myspinner_dropdown, null);
		bankListView = (ListView) popupContent.findViewById(R.id.listView);

		bankListView.setAdapter(bankAdapter);
		popupWindow = new PopupWindow();
		// The dropdown matches the type label's width, and its height is 230 dp converted to
		// pixels.
		popupWindow.setWidth(bankTypeView.getWidth());
		popupWindow.setHeight(CommonUtils.dip2px(context, 230));
		// 设置返回按钮有效
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Touches outside the popup and the back key can close it, and focus lets list clicks
		// register.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popupContent);
		popupWindow.showAsDropDown(bankTypeView, 0, 0);
		bankListView.setOnItemClickListener(new BankListItemClickListener(
				BindBankCardAcitivity.this));
	}



	/**
	 * Created in initData before loadCashInfo shows it. Calling loadCashInfo earlier would find it
	 * still null.
	 */
	LoadingDialog loadingDialog = null;
	
	/**
	 * 获取现在银行卡信息
	 */
	private void loadCashInfo() {
		// The dialog is shown here. BankCardInfoCallback receives this activity when the request
		// finishes.
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME", sp.getString("phone", ""));
		params.addBodyParameter("PASSWORD", sp.getString("password", ""));

		String url = getString(R.string.server_url) + "api/wlpt/cduser/getUserCashInfo?";

		// Unlike updateBankCard, this uses the default timeout. Responses are cached for 10
		// seconds.
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpMethod.POST, url, params, new BankCardInfoCallback(this));
	}
}
