/*
 * Resets either the login password or the payment password after an SMS check. The mode comes from
 * the "forget" intent extra: "login" or "payment" picks the title and the reset endpoint, and
 * payment also fills and locks the stored phone. The get-code button checks the number, disables
 * itself and posts to FindPwdSendCodeCallback, while startCountdown runs a one-second timer task.
 * Save checks every field and posts the encrypted passwords to ResetPwdCallback.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.StringCipher;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;

public class FindPwdActivity extends BaseActivity {
	Context context = FindPwdActivity.this;

	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	@ViewInject(R.id.etPhoneNumber)
	private EditText phoneEdit;
	@ViewInject(R.id.etSmsCode)
	private EditText smsCodeEdit;
	@ViewInject(R.id.etNewPwd)
	private EditText newPwdEdit;
	@ViewInject(R.id.etConfirmPwd)
	private EditText confirmPwdEdit;
	@ViewInject(R.id.btnGetSmsCode)
	Button getSmsCodeButton;
	private SharedPreferences prefs;
	/**
	 * Replaced in onCreate by the intent extra, which must be present because equals is called on
	 * it.
	 */
	private String forgetType = "";

	private void initTitle() {
		// A mode other than "login" or "payment" leaves the title and phone field untouched.
		if(forgetType.equals("login")) {
			titleView.setText(R.string.title_find_pwd);
		} else if (forgetType.equals("payment")) {
			titleView.setText(R.string.title_find_pmwd);
			
			prefs = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
			String phone = prefs.getString("phone", "");
			phoneEdit.setText(phone);
			phoneEdit.setEnabled(false);
		}
	}

	private void sendSmsCode(String phoneNumber) {
		// Made unclickable before the request so repeated taps do not send more codes.
		getSmsCodeButton.setClickable(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("PHONE", phoneNumber);
		// CLIENT is sent as "2" in both the code and the reset requests.
		params.addBodyParameter("CLIENT", "2");

		String url = getString(R.string.server_url) + "api/wlpt/sms/sendFindPwdVerCode?";
		LogUtils.i(url + CommonUtils.paramsToString(params));
		HttpUtils http = new HttpUtils(60000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpMethod.POST, url, params, new FindPwdSendCodeCallback(this));
	}

	private void resetPassword(String phone, String smsCode, String newPwd,
			String confirmPwd) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("PHONE", phone);
		params.addBodyParameter("VALIDCODE", smsCode);
		params.addBodyParameter("NEWPASSWORD", newPwd);
		params.addBodyParameter("CONFIRMNEWPASSWORD", confirmPwd);
		params.addBodyParameter("CLIENT", "2");
		
		// Stays empty for a mode other than the two handled below.
		String url = "";
		if(forgetType.equals("login")) {
			url = getString(R.string.server_url) + "api/wlpt/user/forgetPassWord?";
		} else if (forgetType.equals("payment")) {
			url = getString(R.string.server_url) + "api/wlpt/user/forgetPaymentPassWord?";
		}
		LogUtils.i(url);
		HttpUtils http = new HttpUtils(60000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpMethod.POST, url, params, new ResetPwdCallback(this));
	}

	private void submitForm() {
		// Checks run in order and stop at the first failure, moving focus to the bad field. For
		// example, a five-character code such as "12345" fails the exact-six check, and a new
		// password "abc12" fails the at-least-six check.
		String phoneNumber = phoneEdit.getText().toString().trim();
		String smsCode = smsCodeEdit.getText().toString().trim();
		String newPwd = newPwdEdit.getText().toString().trim();
		String confirmPwd = confirmPwdEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phoneNumber)) {
			Toast.makeText(context, R.string.hint_input_phone_number,
					Toast.LENGTH_SHORT).show();
			phoneEdit.requestFocus();
		} else if (!CommonUtils.isMobile(phoneNumber)) {
			Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			phoneEdit.requestFocus();
		} else if (TextUtils.isEmpty(smsCode)) {
			Toast.makeText(context, R.string.hint_input_smscode,
					Toast.LENGTH_SHORT).show();
			smsCodeEdit.requestFocus();
		}  else if (6 != smsCode.length()) {
            Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            smsCodeEdit.requestFocus();
		} else if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(context, R.string.hint_input_password,
					Toast.LENGTH_SHORT).show();
			newPwdEdit.requestFocus();
		} else if (6 > newPwd.length()) {
			Toast.makeText(context, "密码长度不小于6位", Toast.LENGTH_SHORT).show();
			newPwdEdit.requestFocus();
		} else if (TextUtils.isEmpty(confirmPwd)) {
			Toast.makeText(context, R.string.hint_input_confirm_pwd,
					Toast.LENGTH_SHORT).show();
			confirmPwdEdit.requestFocus();
		} else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			confirmPwdEdit.requestFocus();
		} else {
			// Equality was checked on the plain text above; both values are then encrypted with
			// StringCipher before sending.
			resetPassword(phoneNumber, smsCode, StringCipher.encrypt(newPwd).toString(),
					StringCipher.encrypt(confirmPwd).toString());
		}
	}

	final void startCountdown() {
		getSmsCodeButton.setClickable(false);
		// A new Timer is made on each call and given to the task together with this activity. It
		// fires at once and then every 1000 ms.
		Timer timer = new Timer();
		timer.schedule(new FindPwdCountdownTask(this, timer), 0, 1000);
	}

	@OnClick({ R.id.btnLeft, R.id.btnGetSmsCode, R.id.btnSave })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnGetSmsCode:
			String phoneNumber = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(context, R.string.hint_input_phone_number,
						Toast.LENGTH_SHORT).show();
			} else if (!CommonUtils.isMobile(phoneNumber)) {
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				sendSmsCode(phoneNumber);
			}
			break;
		case R.id.btnSave:
			submitForm();
			break;
		case R.id.btnLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		// Injection must come before initTitle, which uses titleView and phoneEdit.
		ViewUtils.inject(this);
		forgetType =  getIntent().getStringExtra("forget");
		
		initTitle();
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
