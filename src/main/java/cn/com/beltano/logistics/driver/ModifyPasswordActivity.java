/*
 * Lets a signed-in user change the password. The phone number is taken from saved user info and
 * locked, one button requests an SMS code, and attemptSubmit validates the form, encrypts the
 * three password fields and posts them with the code. ModifyPasswordSendCodeCallback and
 * ModifyPasswordCallback take the replies, and startCountdown runs ModifyPasswordCountdownTask on
 * a Timer every second for the code button. Taps on any handled button within 2000 ms of the last
 * accepted tap are ignored.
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

import java.util.Calendar;
import java.util.Timer;

public class ModifyPasswordActivity extends BaseActivity{
	Context context = ModifyPasswordActivity.this;
	@ViewInject(R.id.tvTitle)
	private TextView titleText;														//标题
	@ViewInject(R.id.etPhoneNumber)
	private EditText phoneInput;													//手机号输入框
	@ViewInject(R.id.etSmsCode)
	private EditText smsCodeInput;													//验证码输入框
	@ViewInject(R.id.etOriginalPwd)
	private EditText originalPwdInput;												//原密码输入框
	@ViewInject(R.id.etNewPwd)
	private EditText newPwdInput;													//新密码输入框
	@ViewInject(R.id.etConfirmPwd)
	private EditText confirmPwdInput;												//确认新密码输入框
	@ViewInject(R.id.btnGetSmsCode)
	Button getSmsCodeButton;														//获取验证码按钮
	private SharedPreferences preferences = null;										//SharedPreferences
	/**
	 * Time of the last accepted click; because it starts at 0, the first click always passes the
	 * 2000 ms check.
	 */
	private long lastClickTime = 0L;

	/**
	 * 初始化数据
	 */
	private void init(){
		ViewUtils.inject(this);
		titleText.setText(R.string.title_modify_pwd);
		preferences = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		// The field is filled from the phone key and then disabled. If no phone was saved it stays
		// empty, and both the code request and attemptSubmit reject it.
		phoneInput.setText(preferences.getString("phone", ""));
		phoneInput.setEnabled(false);
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param mobile 手机号码
	 */
	private void sendSmsCode(String mobile){
		// The button stops accepting clicks as soon as the request is built; this method never
		// makes it clickable again.
		getSmsCodeButton.setClickable(false);
		// 封装请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("PHONE", mobile);
		// CLIENT is the fixed string "2" here, while login sends a string resource instead.
		params.addBodyParameter("CLIENT", "2");
		String url = getString(R.string.server_url) + "api/wlpt/sms/sendUpdatePwdVerCode?";
		LogUtils.i(url + CommonUtils.paramsToString(params));
		// 发送post请求
		HttpUtils client = new HttpUtils(60 * 1000);
		client.configCurrentHttpCacheExpiry(10000l);
		client.send(HttpMethod.POST, url, params, new ModifyPasswordSendCodeCallback(this));
	}

	/**
	 * 修改密码请求
	 * 
	 * @params phone 手机号码  smsCode 验证码  pwd 原密码  newPwd 新密码  cofirmNewPwd 确认新密码
	 */
	private void updatePassword(String phone , String smsCode , String pwd , String newPwd , String cofirmNewPwd){
		// 封装请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("PHONE", phone);
		// VALIDCODE and PHONE are sent as typed; only the three password values arrive encrypted.
		params.addBodyParameter("VALIDCODE", smsCode);
		params.addBodyParameter("PASSWORD", pwd);
		params.addBodyParameter("NEWPASSWORD", newPwd);
		params.addBodyParameter("CONFIRMNEWPASSWORD", cofirmNewPwd);
		params.addBodyParameter("CLIENT", "2");
		String url = getString(R.string.server_url) + "api/wlpt/user/updatePassWord?";
		LogUtils.i(url);
		// 发送post请求
		HttpUtils client = new HttpUtils(60 * 1000);
		client.configCurrentHttpCacheExpiry(10000l);
		// The send is asynchronous; ModifyPasswordCallback receives this activity and takes the
		// reply.
		client.send(HttpMethod.POST, url, params, new ModifyPasswordCallback(this));
	}
	
	/**
	 * 校验提交的数据
	 */
	private void attemptSubmit(){
		// Every field is trimmed before the checks, and the disabled phone field is still
		// validated.
		String phoneNum = phoneInput.getText().toString().trim();
		String smsCode = smsCodeInput.getText().toString().trim();
		String oldPwd = originalPwdInput.getText().toString().trim();
		String newPwd = newPwdInput.getText().toString().trim();
		String confirmNewPwd = confirmPwdInput.getText().toString().trim();
		// Validation stops at the first failing rule, shows a toast and focuses that field. The
		// order is phone, code, old password, new password, confirmation, then the two
		// comparisons.
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(context, R.string.hint_input_phone_number, Toast.LENGTH_SHORT).show();
			phoneInput.requestFocus();
			return;
		}
		if (!CommonUtils.isMobile(phoneNum)) {
			Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			phoneInput.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(smsCode)) {
			Toast.makeText(context, "短信验证码不能为空", Toast.LENGTH_SHORT).show();
			smsCodeInput.requestFocus();
			return;
		}
		// The code must be exactly 6 characters, so "12345" and "1234567" are both rejected.
		if (6 != smsCode.length()) {
			Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			smsCodeInput.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(oldPwd)) {
			Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT).show();
			originalPwdInput.requestFocus();
			return;
		}
		// Old and new passwords need at least 6 characters after trimming.
		if (6 > oldPwd.length()) {
			Toast.makeText(context, "原密码长度不小于6位", Toast.LENGTH_SHORT).show();
			originalPwdInput.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(context, R.string.hint_input_password, Toast.LENGTH_SHORT).show();
			newPwdInput.requestFocus();
			return;
		}
		if (6 > newPwd.length()) {
			Toast.makeText(context, "密码长度不小于6位", Toast.LENGTH_SHORT).show();
			newPwdInput.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(confirmNewPwd)) {
			Toast.makeText(context, R.string.hint_input_confirm_pwd, Toast.LENGTH_SHORT).show();
			confirmPwdInput.requestFocus();
			return;
		}
		// The confirmation must match exactly, letter case included.
		if (!newPwd.equals(confirmNewPwd)) {
			Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			confirmPwdInput.requestFocus();
			return;
		}
		// The comparison uses the typed text before encryption, so an old "abc123" with a new
		// "abc123" is rejected.
		if (oldPwd.equals(newPwd)) {
			Toast.makeText(context, "新密码与原密码不能一样", Toast.LENGTH_SHORT).show();
			newPwdInput.requestFocus();
			return;
		}
		oldPwd = (StringCipher.encrypt(oldPwd)).toString();
		newPwd = (StringCipher.encrypt(newPwd)).toString();
		// The confirmation is encrypted as well and sent next to the new password.
		confirmNewPwd = (StringCipher.encrypt(confirmNewPwd)).toString();
		updatePassword(phoneNum, smsCode, oldPwd, newPwd, confirmNewPwd);
	}
	
	/**
	 * 发送验证码后开始计时
	 */
	final void startCountdown() {
		// Makes the button unclickable and schedules the task with no delay and a 1000 ms period;
		// the task receives the Timer along with this activity.
		getSmsCodeButton.setClickable(false);
		Timer timer = new Timer();
		timer.schedule(new ModifyPasswordCountdownTask(this, timer), 0, 1000);
	}
	
	@OnClick({R.id.btnLeft,
				R.id.btnGetSmsCode,
				R.id.btnSaveModify,
				R.id.btnSaveModify})
	@SuppressWarnings("unused")
	public void onClick(View v){
		// A tap at 10 000 ms is accepted, one at 11 500 ms is ignored (a 1 500 ms gap), and one at
		// 12 100 ms is accepted. The back button is held back by the same rule.
		long curTime = Calendar.getInstance().getTimeInMillis();
		if (curTime - lastClickTime > 2000) {
			lastClickTime = curTime;
			switch (v.getId()) {
				case R.id.btnLeft:
					finish();
					break;
				case R.id.btnSaveModify:
					attemptSubmit();
					break;
				case R.id.btnGetSmsCode:
					String phone = phoneInput.getText().toString().trim();
					// Applies the same phone rules as attemptSubmit before any code request is
					// sent.
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(context, R.string.hint_input_phone_number, Toast.LENGTH_SHORT).show();
					} else if (CommonUtils.isMobile(phone)) {
						sendSmsCode(phone);
					} else {
						Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		// init must follow setContentView so that injection finds the views of this layout.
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
