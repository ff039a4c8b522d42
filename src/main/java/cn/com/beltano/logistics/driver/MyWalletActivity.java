/*
 * Shows the wallet balance stored in preferences and a paged list of cash records, and controls
 * the withdraw action. Before withdrawal, the user must pass identity verification, bind a bank
 * card and set a payment password. init shows the balance, binds WithdrawAdapter to logList with
 * pull-down and load-more listeners, and fetches the first page. checkAuthAndWithdraw reads three
 * preference flags and opens the next required step for a result. onActivityResult runs the check
 * again whenever a step returns OK, so the user goes through the steps in order until
 * WithdrawCashActivity opens.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import cn.com.beltano.logistics.adapter.WithdrawAdapter;
import cn.com.beltano.logistics.constants.PrefKeys;

/**
 * 
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {
	@ViewInject(R.id.tvBalance)TextView balanceView;
	@ViewInject(R.id.rbWithdrawCash)private RadioButton withdrawRadio;
	@ViewInject(R.id.rbCoupon) RadioButton couponRadio;
	@ViewInject(R.id.ptrListView)PullToRefreshListView listView;
	WithdrawAdapter walletAdapter;
	private SharedPreferences prefs;
	/**
	 * The adapter is built over this list, so changes to it appear in the view after
	 * notifyDataSetChanged.
	 */
	List logList = new ArrayList();
	
	Context context = this;
	private String selectedType = "withdraw_cash";
	private final String pageSize = "10";
	/**
	 * Set to false when a tab click starts a reload; while it is false, further tab clicks do
	 * nothing.
	 */
	boolean isIdle = true;
	/**
	 * Page number sent as CURRENTPAGE, starting at 1.
	 */
	int currentPage = 1;
	int pageCount = 0;
	
	private void init(){
		ViewUtils.inject(this);
		prefs = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		// The balance comes from the "web_balance" preference, or "0.00" when the key is absent,
		// and is not fetched here.
		balanceView.setText(prefs.getString("web_balance", "0.00"));
		initList();
		reloadByType();
	}
	
	private void initList(){
		walletAdapter = new WithdrawAdapter(context, logList);
		listView.setAdapter(walletAdapter);
		listView.setOnRefreshListener(new WalletPullDownListener(MyWalletActivity.this));
		listView.setOnLastItemVisibleListener(new WalletLoadMoreListener(MyWalletActivity.this));
	}
	
	@OnClick({R.id.ivLeft, R.id.tvWithdrawCash, R.id.rbWithdrawCash, R.id.rbCoupon, R.id.ivBillSearch})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.tvWithdrawCash:
			checkAuthAndWithdraw();
			break;
		case R.id.ivBillSearch:
			startActivity(new Intent(context, BillQueryActivity.class));
			break;
			case R.id.rbWithdrawCash://提现记录
				// A tab switch resets the page and empties the list before it reloads, so records
				// from the previous tab are not kept.
				if(isIdle){
					isIdle = false;
					currentPage = 1;
					logList.clear();
					walletAdapter.notifyDataSetChanged();
					reloadByType();
				}
				break;
			case R.id.rbCoupon://优惠券记录
				if(isIdle){
					isIdle = false;
					currentPage = 1;
					logList.clear();
					walletAdapter.notifyDataSetChanged();
					reloadByType();
				}
				break;
		case R.id.tvCoupon:
			Toast.makeText(context, "优惠券功能暂未开通！", Toast.LENGTH_SHORT).show();
		default:
			break;
		}
	}
	
	private void checkAuthAndWithdraw(){
		// Status values, per the branch comments: "0" not verified, "1" under review, "2"
		// verified, "3" rejected. Any other value does nothing.
		String status = prefs.getString("status", "0");
		String isSetpayPWD = prefs.getString("is_set_payment_pwd", "0");
		String isBindBankCard = prefs.getString("is_band_bankcard", "0");
		Intent intent = new Intent();
		if(status.equals("0")){
			Toast.makeText(context, "请先实名认证", Toast.LENGTH_SHORT).show();
			intent.setClass(context, AuthActivity.class);
			startActivityForResult(intent, 101);
		}else if(status.equals("1")){//认证审核中
			Toast.makeText(context, "认证审核中，请耐心等候！", Toast.LENGTH_SHORT).show();
		}else if(status.equals("3")){//认证失败
			Toast.makeText(context, "认证未通过，请重新认证！", Toast.LENGTH_SHORT).show();
			intent.setClass(context, AuthActivity.class);
			startActivityForResult(intent, 101);
		}else if(status.equals("2")){//已认证
			// The bank card is checked before the payment password, which fixes the order of
			// steps: verification, then card, then password.
			if(!isBindBankCard.equals("1")){
				intent.setClass(context, BindBankCardAcitivity.class);
				// Each step uses its own request code (101, 102, 103), and onActivityResult uses
				// the code to know which step returned.
				startActivityForResult(intent, 102);
			}else{//已绑定
				if(isSetpayPWD.equals("1")){//已设置支付密码
					startActivity(new Intent(context, WithdrawCashActivity.class));
				}else{
					intent.setClass(context, ModifypaymentPawActivity.class);
					startActivityForResult(intent, 103);
				}
			}
		}
	}
	
	final void reloadByType(){
		// If neither radio button is checked, selectedType keeps its previous value.
		if(withdrawRadio.isChecked()){
			selectedType = "withdraw_cash";
		}else if(couponRadio.isChecked()){
			selectedType = "coupon";
		}
			loadCashLog();//提现记录
	}
	
	//提现记录
	public void loadCashLog(){
		RequestParams params = new RequestParams();
		// Passes null for a credential whose key is absent.
		params.addBodyParameter("USERNAME", prefs.getString("phone", null));
		params.addBodyParameter("PASSWORD", prefs.getString("password", null));
		params.addBodyParameter("SHOWCOUNT", pageSize);
		params.addBodyParameter("CURRENTPAGE",String.valueOf(currentPage));
		String url = getString(R.string.server_url) + "api/wlpt/cash/getUserCashLog?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpMethod.POST, url, params, new WalletListCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of RESULT_OK with non-null data triggers a recheck. Example: the bank-card
		// screen returns OK, the flags are read again, and if "is_set_payment_pwd" is still "0",
		// the password screen opens with code 103.
		if(resultCode == RESULT_OK && data != null){
			if(requestCode == 101){//认证
				checkAuthAndWithdraw();
			}else if(requestCode == 102){//绑卡
				checkAuthAndWithdraw();
			}else if(requestCode == 103){//支付密码
				checkAuthAndWithdraw();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		init();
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
}
