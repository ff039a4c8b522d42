/*
 * Lets the user set or change a six-digit payment password and posts it to the server. On
 * creation, init injects the views, opens the user-info preferences and reads the
 * "is_set_payment_pwd" flag; when that flag is not "1", the original-password row is hidden.
 * Pressing save checks the three inputs, encrypts them with StringCipher and sends them through
 * submitPasswordChange, whose reply goes to PaymentPasswordCallback. A save click within two
 * seconds of the last accepted one is ignored.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.Calendar;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.StringCipher;
import cn.com.beltano.logistics.view.LoadingDialog;

/**
 * 
 * 支付密码设置
 */

public class ModifypaymentPawActivity extends BaseActivity {
	@ViewInject(R.id.tvTitle)private TextView titleView;
	@ViewInject(R.id.etOriginalPayPwd)private EditText originalPwdInput;
	@ViewInject(R.id.etNewPayPwd)private EditText newPwdInput;
	@ViewInject(R.id.etConfirmPayPwd)private EditText confirmPwdInput;
	@ViewInject(R.id.llOldPaymentPwd)private LinearLayout oldPwdLayout;
	
	SharedPreferences prefs;
	Context context = this;
	LoadingDialog progressDialog = null;
	private String originalPwd,newPwd,confirmPwd;
	/**
	 * Mirrors the stored flag and decides whether onClick sends the encrypted original password or
	 * an empty string as SRCPAYMENTPASSWORD.
	 */
	private boolean isPaymentPwdSet = false;
	/**
	 * Time in milliseconds of the last accepted save click; starting at 0 lets the first click
	 * pass the 2000 ms check.
	 */
	private long lastClickTime = 0;//防止快速点击两次进入
	
	private void init(){
		ViewUtils.inject(this);
		titleView.setText("设置支付密码");
		prefs = getSharedPreferences(PrefKeys.userInfoPrefName, MODE_PRIVATE);
		progressDialog = new CommonUtils(context).createLoadingDialog(context, "提交数据中...");
		checkPaymentPwdSet();
	}
	//设置支付密码
		private void submitPasswordChange(String srcPassword,String payPassword){
			RequestParams params = new RequestParams();
			// Credentials are the stored "phone" and "password" preference values, or an empty
			// string when a key is absent.
			params.addBodyParameter("USERNAME", prefs.getString("phone", ""));
			params.addBodyParameter("PASSWORD", prefs.getString("password", ""));
			params.addBodyParameter("PAYMENTPASSWORD", payPassword);
			// Holds the encrypted original password, or "" when no payment password has been set
			// yet.
			params.addBodyParameter("SRCPAYMENTPASSWORD", srcPassword);
			String url = getString(R.string.server_url) + "api/wlpt/cduser/updatePaymentPassword?";
			LogUtils.i(url);
			// The request uses a 60-second timeout and a 10-second cache expiry.
			HttpUtils httpUtils = new HttpUtils(60000);
			httpUtils.configCurrentHttpCacheExpiry(10*1000);
			httpUtils.send(HttpMethod.POST, url, params, new PaymentPasswordCallback(this));
			}
		//判断是否已设置支付密码，若已设置，需输入原支付密码，若未设置，则直接设置支付密码
		private void checkPaymentPwdSet(){
			String isSetPaymentPD = prefs.getString("is_set_payment_pwd", "0");
			LogUtils.i("isSetPaymentPD = "+isSetPaymentPD);
			// Any value other than "1", including the default "0" for a missing key, counts as not
			// set.
			if(isSetPaymentPD.equals("1")){
				isPaymentPwdSet = true;
			}else{
				// Hiding the row also turns off the six-digit check on the original password in
				// onClick, because that check tests the row's visibility.
				oldPwdLayout.setVisibility(View.GONE);
				isPaymentPwdSet = false;
				Toast.makeText(context, "还未设置支付密码!", Toast.LENGTH_SHORT).show();
			}
		}
	
		@OnClick({R.id.btnLeft,R.id.btnSaveModify,R.id.tvForgetPwd})
		public void onClick(View v){
			long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
			switch(v.getId()){
			case R.id.tvForgetPwd:
				startActivity(new Intent(context, FindPwdActivity.class).putExtra("forget", "payment"));//忘记支付密码
				break;
			case R.id.btnLeft:
				finish();
			break;
			case R.id.btnSaveModify:
				// Example: accepted clicks at 10000 ms and then 11500 ms give a gap of 1500, so
				// the second is ignored; a click at 12100 passes. lastClickTime is updated before
				// validation, so a rejected input still blocks a retry for two seconds.
				if((currentTimeMillis - lastClickTime) > 2000){
					lastClickTime = currentTimeMillis;
				originalPwd = originalPwdInput.getText().toString();
				newPwd = newPwdInput.getText().toString();
				confirmPwd = confirmPwdInput.getText().toString();
				// The original password is checked only when its row is shown.
				if(oldPwdLayout.getVisibility()==View.VISIBLE && (originalPwd.length()!=6)){
					Toast.makeText(context, "请输入六位数的支付密码!", Toast.LENGTH_SHORT).show();
					return;
				}
				if(newPwd.equals("") || confirmPwd.equals("")){
					Toast.makeText(context, "请填写完整信息!", Toast.LENGTH_SHORT).show();
				}else{
					// Only the length is checked: both fields must be exactly six characters.
					if(!(newPwd.length()==6&&confirmPwd.length()==6)){
						Toast.makeText(context, "请输入六位数的支付密码!", Toast.LENGTH_SHORT).show();
					}else{
						if(!newPwd.equals(confirmPwd)){
							Toast.makeText(context, "两次输入密码不一样", Toast.LENGTH_SHORT).show();
							// Both new-password fields are cleared on a mismatch, so the user
							// retypes both.
							newPwdInput.setText("");
							confirmPwdInput.setText("");
						}else if(isPaymentPwdSet){
							// At this point confirmPwd equals newPwd, so the confirmed value is
							// the one encrypted and sent.
							submitPasswordChange(StringCipher.encrypt(originalPwd).toString(), StringCipher.encrypt(confirmPwd).toString());
						}else if(!isPaymentPwdSet){
							// A first-time setup sends no original password.
							submitPasswordChange("",StringCipher.encrypt(confirmPwd).toString());
						}
					}
				}
			}
				break;
			}
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_modify_payment_password);
			// init must follow setContentView because view injection needs the inflated layout.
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
