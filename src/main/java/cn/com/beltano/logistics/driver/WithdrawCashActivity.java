/*
 * Withdrawal screen. On creation it attaches WithdrawAmountWatcher to the amount field and
 * requests the user's simple info, whose reply goes to BalanceQueryCallback. Before anything is
 * checked, the withdraw button accepts at most one click every two seconds. It then requires a
 * six-character payment password, a non-empty amount other than "0", and an amount not above
 * balance. Only then is the password encrypted with StringCipher and posted with the stored login
 * to WithdrawCallback. Failed checks show a toast, and amount failures also clear both fields.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.StringCipher;
import cn.com.beltano.logistics.view.LoadingDialog;

/**
 * 功能描述： 提现界面
 * 
 */
public class WithdrawCashActivity extends BaseActivity {
	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	@ViewInject(R.id.etCashNum)
	EditText cashNumEdit;	//提现金额输入框
	@ViewInject(R.id.etPayPaw)
	private EditText payPasswordEdit;	//支付密码输入框
	private SharedPreferences preferences;

	Context context = this;
	LoadingDialog loadingDialog = null;
	/**
	 * Starts at 0.0, so until it is assigned every positive amount fails the balance check.
	 */
	double balance;	//用户余额
	/**
	 * Starting at 0 means the first click is far outside the two-second window and passes.
	 */
	private long lastClickTime = 0;	//最后一次点击时间

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash);

		initViews();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}
	
	private void initViews() {
		ViewUtils.inject(this);
		titleView.setText("提现");
		preferences = getSharedPreferences(PrefKeys.userInfoPrefName,
				Context.MODE_PRIVATE);
		//初始化等待框
		loadingDialog = new CommonUtils(context).createLoadingDialog(context, "提交数据中...");
		// 为提现金额编辑框绑定输入监听者
		bindAmountWatcher(cashNumEdit);
		//加载用户信息
		loadUserInfo();
	}

	/**
	 * 提交输入的信息
	 * 
	 * <pre>
	 * USERNAME: phone 手机号
	 * password: pass 密码
	 * CHASHMONEY: 提现金额
	 * PAYMENTPASSWORD: 支付密码
	 * </pre>
	 * 
	 */
	private void submitWithdraw(String amount, String payPassword) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME",
				preferences.getString("phone", ""));
		params.addBodyParameter("PASSWORD",
				preferences.getString("password", ""));
		// The amount is re-rendered through parseDouble, so "12" is sent as "12.0".
		params.addBodyParameter("CHASHMONEY", String.valueOf(CommonUtils.parseDouble(amount)));
		params.addBodyParameter("PAYMENTPASSWORD", payPassword);

		String url = this.getString(R.string.server_url)
				+ "api/wlpt/cash/withdrawCash?";

		LogUtils.i(url);

		HttpUtils http = new HttpUtils(60 * 1000);
		http.configCurrentHttpCacheExpiry(1000 * 10);

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new WithdrawCallback(this));
	}

	/**
	 * 验证输入的金额是否大于余额
	 */
	private boolean isBalanceSufficient(String withdrawCash) {
		boolean result = false;
		double withdrawCashNumber = CommonUtils.parseDouble(withdrawCash);
		// An equal amount passes: with a balance of 100.0, 100 is allowed but 100.01 is not.
		if (balance >= withdrawCashNumber) {
			result = true;
			LogUtils.i("balance = " + balance + "withdrawCash = "
					+ withdrawCashNumber);
		} else {
			LogUtils.i("balance = " + balance + "withdrawCash = "
					+ withdrawCashNumber);
		}
		return result;
	}

	/**
	 * 请求用户信息
	 */
	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME",
				preferences.getString("phone", ""));
		params.addBodyParameter("PASSWORD",
				preferences.getString("password", ""));

		String url = getString(R.string.server_url)
				+ "api/wlpt/cduser/getSimpleUserInfo?";

		HttpUtils http = new HttpUtils(60 * 1000);
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new BalanceQueryCallback(this));
	}

	/**
	 * 为提现金额编辑框绑定输入监听者
	 */
	public void bindAmountWatcher(EditText amount) {
		// The watcher receives both the activity and the field it listens to.
		amount.addTextChangedListener(new WithdrawAmountWatcher(this, amount));
	}

	@OnClick({ R.id.btnLeft, R.id.btnWithdraw })
	public void onClick(View v) {

		// 获取当前时间毫秒，防双击
		final long now = Calendar.getInstance().getTimeInMillis();

		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.btnWithdraw:
			// 防双击，两秒内的重复点击不处理
			if (now - lastClickTime > 2 * 1000) {
				lastClickTime = now;
				String withdrawCash = cashNumEdit.getText().toString();
				withdrawCash.indexOf(".");

				String payPsw = payPasswordEdit.getText()
						.toString();
				// Only the length is checked, so any six characters pass.
				if (payPsw.length() == 6 && !TextUtils.isEmpty(payPsw)) {
					// Only the exact text "0" is rejected here; a form such as "0.00" goes on to
					// the balance check.
					if (!TextUtils.isEmpty(withdrawCash)
							&& !withdrawCash.equals("0")) {
						if (isBalanceSufficient(withdrawCash)) {
							// 支付密码加密后提交
							submitWithdraw(withdrawCash,
									StringCipher.encrypt(payPsw)
											.toString());
						} else {
							Toast.makeText(context, "提现金额大于余额，请重新输入!",
									Toast.LENGTH_SHORT).show();
							cashNumEdit.setText("");
							payPasswordEdit.setText("");
						}
					} else {
						Toast.makeText(context, "请输入提现金额",
								Toast.LENGTH_SHORT).show();
						cashNumEdit.setText("");
						payPasswordEdit.setText("");
					}
				} else {
					// A bad password leaves both fields as the user typed them.
					Toast.makeText(context, "请输入六位数的支付密码!",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

}
