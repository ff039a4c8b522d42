/*
 * Shows one order across three tabs: order info, transport path and receipt voucher. Each tab's
 * fragment lives in its own LinearLayout container. init creates the three fragments once, and the
 * "ToPage" extra decides the starting tab. setFragment reads the checked radio button, shows that
 * tab's container through viewVisible and places the fragment. The static isSelectDetail flag
 * tells onActivityResult which fragment's static setImageInfo to call after ImageUtils has handled
 * a picked image. A "finish" broadcast receiver is held from onCreate to onDestroy, and onResume
 * sends a one-time process-order request when the ISSMS extra is present.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.fragment.OrderDetailFragment;
import cn.com.beltano.logistics.fragment.ReceiptVoucherFragment;
import cn.com.beltano.logistics.fragment.TransportPathFragment;
import cn.com.beltano.logistics.util.ImageUtils;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @描述: 订单详情
 */
@SuppressLint("NewApi")
public class OrderDetailActivity extends FragmentActivity {
	/**
	 * Keys for mapFragment; RECEIPT_VOUCHER is also the value of the "ToPage" extra that opens the
	 * receipt tab.
	 */
	private static final String ORDER_INFO = "OrderDetailFragment";
	private static final String TRANSPORT_PATH = "TransportPathFragment";
	private static final String RECEIPT_VOUCHER = "ReceiptVoucherFragment";
	// 内容
	@ViewInject(R.id.llOrderInfo)
	private LinearLayout llOrderInfo;
	@ViewInject(R.id.llTransportPath)
	private LinearLayout llTransportPath;
	@ViewInject(R.id.llReceiptVoucher)
	private LinearLayout llReceiptVoucher;
	// 单选组
	@ViewInject(R.id.rgFragment)
	private RadioGroup rgFragment;
	@ViewInject(R.id.rbOderInfo)
	private RadioButton rbOderInfo;
	@ViewInject(R.id.rbTransportPath)
	private RadioButton rbTransportPath;
	@ViewInject(R.id.rbReceiptVoucher)
	private RadioButton rbReceiptVoucher;
	/**
	 * Set by setFragment from the radio group and read by viewVisible, so viewVisible must run
	 * after it is set.
	 */
	private int checkedId;
	@ViewInject(R.id.ivLeft)
	private ImageView ivLeft;
	private Context context = this;
	// 登陆信息
	private SharedPreferences sp;
	/**
	 * The first time the receipt tab is chosen, showReceipt is skipped; every later choice calls
	 * it.
	 */
	private boolean isFirst = true;
	/**
	 * Makes sure the ISSMS request is sent on the first onResume only, not on every later one.
	 */
	private boolean isFirstSms = true;
	// 当前页面，true表示订单详情页，false表示签收回单页
	public static boolean isSelectDetail = true;
	// 存储Fragment
	public Map mapFragment = null;
	// 页面标题
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	/**
	 * Set only in onResume from the "OrderNo" extra, and read by sendProcessOrder.
	 */
	private String orderNo;

	private void init() {
		// 注入控件
		ViewUtils.inject(this);
		sp = context.getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);

		// The raw map returns Object, so setFragment casts each entry to Fragment. Each fragment
		// is created once and reused on every tab switch.
		mapFragment = new HashMap();
		mapFragment.put(ORDER_INFO, new OrderDetailFragment());
		mapFragment.put(TRANSPORT_PATH, new TransportPathFragment());
		mapFragment.put(RECEIPT_VOUCHER, new ReceiptVoucherFragment());
		// Requires the starting intent to carry extras.
		boolean isRvoucherPage = RECEIPT_VOUCHER.equals(this.getIntent().getExtras().getString("ToPage")) ? true : false;
		isSelectDetail = !isRvoucherPage;// 静态字段，新页面按打开的标签重设
		// The receipt radio button is checked before setFragment so that setFragment reads it;
		// otherwise the tab the layout checks by default is used.
		if (isRvoucherPage) {
			rbReceiptVoucher.setChecked(true);
			this.setFragment();
		} else {
			this.setFragment();
		}

	}

	/**
	 * 发送订单处理请求
	 * 
	 */
	private void sendProcessOrder() {
		RequestParams params = new RequestParams();
		// 登陆参数
		params.addBodyParameter("USERNAME", sp.getString("phone", null));
		params.addBodyParameter("PASSWORD", sp.getString("password", null));
		// 订单编号
		params.addBodyParameter("ORDER_NO", orderNo);
		// ISSMS is always "1" on this request.
		params.addBodyParameter("ISSMS", "1");
		String url = getString(R.string.server_url) + "api/wlpt/cdsorder/sendProcessOrder?";
		LogUtils.i(url);
		HttpUtils http = new HttpUtils(60 * 1000);
		// 设置缓存
		http.configCurrentHttpCacheExpiry(10 * 1000);
		// The reply goes to OrderDetailEmptyCallback, which gets this activity.
		http.send(HttpMethod.POST, url, params,new OrderDetailEmptyCallback(this) );
	}

	// 显示内容区
	private void viewVisible() {
		// An id matching none of the three buttons leaves every container's visibility unchanged.
		switch (checkedId) {
		case R.id.rbOderInfo:
			llOrderInfo.setVisibility(View.VISIBLE);
			llTransportPath.setVisibility(View.GONE);
			llReceiptVoucher.setVisibility(View.GONE);
			break;
		case R.id.rbTransportPath:
			llOrderInfo.setVisibility(View.GONE);
			llTransportPath.setVisibility(View.VISIBLE);
			llReceiptVoucher.setVisibility(View.GONE);
			break;
		case R.id.rbReceiptVoucher:
			llOrderInfo.setVisibility(View.GONE);
			llTransportPath.setVisibility(View.GONE);
			llReceiptVoucher.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	// 获取图片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 需要裁切图片
		ImageUtils.cropping = true;
		// These static settings are applied on every result, before handlePickedImage runs.
		ImageUtils.fileSuffix = "IMG_receipt";
		switch (requestCode) {
		// Code 0 ignores data and uses the Uri kept in ImageUtils.cameraUri; a cancelled result is
		// skipped.
		case 0:// 使用保存的图片Uri
			if (ImageUtils.cameraUri != null && resultCode != RESULT_CANCELED) {
				LogUtils.e("isSelectDetail"+isSelectDetail);
				ImageUtils.handlePickedImage(this, ImageUtils.cameraUri);
				// Only the order-info and receipt tabs set the flag, so after the transport tab is
				// chosen the image still goes to the last of those two tabs.
				if (isSelectDetail) {
					OrderDetailFragment.setImageInfo();
				} else {
					ReceiptVoucherFragment.setImageInfo();
				}
			}
			break;
		// Code 1 takes the Uri from data; resultCode is not checked, but null data or a null Uri
		// skips the step.
		case 1:// 使用返回数据中的Uri
			if (data != null && data.getData() != null) {
				ImageUtils.handlePickedImage(this, data.getData());
				if (isSelectDetail) {
					OrderDetailFragment.setImageInfo();
				} else {
					ReceiptVoucherFragment.setImageInfo();
				}
			}
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.rbOderInfo, R.id.rbTransportPath, R.id.rbReceiptVoucher, R.id.ivLeft})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbOderInfo:
			// The transport tab leaves isSelectDetail as it was.
			isSelectDetail = true;
			this.setFragment();
			break;
		case R.id.rbTransportPath:
			this.setFragment();
			break;
		case R.id.rbReceiptVoucher:
			isSelectDetail = false;
			this.setFragment();
			break;
		case R.id.ivLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		// The receiver is registered before init, so it is already active while the fragments are
		// set up.
		filter.addAction("finish");
		registerReceiver(receiver, filter);
		this.init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate, and the static image path is
		// cleared so a later page does not pick it up.
		this.unregisterReceiver(receiver);
		ImageUtils.imagePath = null;
	}

	/**
	 * A field initializer runs before onCreate, so receiver is already non-null when it is
	 * registered.
	 */
	private BroadcastReceiver receiver = new OrderDetailFinishReceiver(this);

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 带有ISSMS参数时只发送一次请求
		if (null != getIntent().getStringExtra("ISSMS") && isFirstSms) {
			// The flag is cleared before sending, so returning from, for example, the image picker
			// triggers no second request.
			isFirstSms = false;
			orderNo = getIntent().getStringExtra("OrderNo");
			this.sendProcessOrder();
		}
		FlowerCollector.onResume(this);
	}

	public void setFragment() {
		int containerId = 0;
		Fragment fragment = null;
		FragmentTransaction ft = null;
		// The checked radio button, not the clicked view, decides which tab is shown.
		checkedId = rgFragment.getCheckedRadioButtonId();
		switch (checkedId) {
		case R.id.rbOderInfo:
			containerId = R.id.llOrderInfo;
			fragment = (Fragment) mapFragment.get(ORDER_INFO);
			viewVisible();
			break;
		case R.id.rbTransportPath:
			containerId = R.id.llTransportPath;
			fragment = (Fragment) mapFragment.get(TRANSPORT_PATH);
			viewVisible();
			break;
		case R.id.rbReceiptVoucher:
			fragment = (Fragment) mapFragment.get(RECEIPT_VOUCHER);
			// Consumes the first-selection flag, including when init opens the receipt tab
			// directly.
			if (isFirst) {
				isFirst = false;
			} else {
				((ReceiptVoucherFragment) fragment).showReceipt();
			}
			viewVisible();
			containerId = R.id.llReceiptVoucher;
			break;
		default:
			break;
		}
		// 开启事务
		ft = getSupportFragmentManager().beginTransaction();
		// 将Fragment放入内容区
		if (!fragment.isAdded()) {// 已添加的留在自己的内容区：再次replace会使其空白
			// The first selection of a tab places its fragment in that tab's own container.
			ft.replace(containerId, fragment);
		}
		// 提交事务
		ft.commit();
	}

}
