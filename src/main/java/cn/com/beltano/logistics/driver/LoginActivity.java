/*
 * Signs a user in. init fills the form from saved settings and reads the device ID. A tap on the
 * login button runs attemptLogin, which validates and encrypts the input, and login posts it to
 * the server, where LoginCallback takes the reply. The other buttons close the screen or open
 * registration or password recovery, and pause and resume are passed on to FlowerCollector.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * 登陆页面
 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity{
	Context context = LoginActivity.this;
	private CommonUtils appUtils = new CommonUtils(context);						//工具类
	Dialog loadingDialog;
	private String deviceId;
	@ViewInject(R.id.tvTitle)
	private TextView titleText;														//标题
	@ViewInject(R.id.etUserName)
	private EditText userNameInput;												//用户名输入框
	@ViewInject(R.id.etPassword)
	private EditText passwordInput;												//密码输入框
	private boolean exitRequested = false;											//是否为退出后进入
	private boolean fromMineFragment = false;									//是否从我的页面过来
	private SharedPreferences preferences = null;										//SharedPreferences

	/**
	 * 初始化数据
	 */
	private void init(){
		// Injection has to run before any @ViewInject field is touched, or titleText on the next
		// line would still be null.
		ViewUtils.inject(this);  
		titleText.setText(R.string.title_login);
		preferences = context.getSharedPreferences(PrefKeys.settingPrefName, Context.MODE_PRIVATE);
		// Fills in the user name last stored under remember_user_name, or leaves the field empty
		// if none was saved.
		userNameInput.setText(preferences.getString("remember_user_name", ""));
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can throw, for example a SecurityException when the phone permission is
		// missing; deviceId then stays null and is still added to the login request.
		try {
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingDialog = appUtils.createLoadingDialog(context, "正在登陆中...");
		// Both flags stay false when the launching intent lacks the extra.
		exitRequested = getIntent().getBooleanExtra("isExit", false);
		if (getIntent().getBooleanExtra("isFromMineFragment", false)) {
			fromMineFragment = true;
		}
	}

	/**
	 * 登陆请求
	 * 
	 * @params userName 用户名  password 密码
	 */
	private void login(String userName , String password){
		// 封装请求参数
		RequestParams params = new RequestParams();
		// USERNAME is the trimmed text as typed; PASSWORD arrives already encrypted by
		// attemptLogin.
		params.addBodyParameter("USERNAME", userName);
		params.addBodyParameter("PASSWORD", password);
		// CLIENT and SCANTYPE both carry the same SCANTYPE string resource.
		params.addBodyParameter("CLIENT", getString(R.string.SCANTYPE));
		params.addBodyParameter("SCANTYPE", getString(R.string.SCANTYPE));
		params.addBodyParameter("ISSPECIAL", "1");
		params.addBodyParameter("DEVICEID", deviceId);
		String url = getString(R.string.server_url) + "api/wlpt/user/login?";
		LogUtils.i(url);
		// 发送post请求
		HttpUtils client = new HttpUtils(60 * 1000);
		// The constructor argument is a 60 000 ms timeout; this line sets the client's HTTP cache
		// expiry to 10 000 ms.
		client.configCurrentHttpCacheExpiry(10000l);
		// LoginCallback is given this activity, the encrypted password and the user name. The send
		// is asynchronous, so login returns before any reply arrives.
		client.send(HttpMethod.POST, url, params, new LoginCallback(this, password, userName));
	}
	
	/**
	 * 校验提交的数据
	 */
	private void attemptLogin(){
		// Both fields are trimmed, so a password made only of spaces counts as empty and
		// surrounding spaces never reach the cipher.
		String userName = userNameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Checks run in order and stop at the first failure, showing a toast and focusing that
		// field; an empty name with a short password reports only the name.
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(context, R.string.hint_input_username_or_number, Toast.LENGTH_SHORT).show();
			userNameInput.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(context, R.string.hint_input_password, Toast.LENGTH_SHORT).show();
			passwordInput.requestFocus();
			return;
		}
		// Length is counted after trimming: " abc12 " becomes 5 characters and is rejected.
		if (6 > password.length()) {
			Toast.makeText(context, R.string.hint_error_pwd_length, Toast.LENGTH_SHORT).show();
			passwordInput.requestFocus();
			return;
		}
		// Only the password goes through StringCipher.encrypt; the user name is sent as typed.
		password = (StringCipher.encrypt(password)).toString();
		login(userName , password);
	}
	
	@OnClick({R.id.btnLogin, 
				R.id.tvRegister, 
				R.id.tvForgetPwd,
				R.id.btnLeft})
	@SuppressWarnings("unused")
	public void onClick(View v){
		Intent intent = null;
		switch (v.getId()) {
			case R.id.btnLeft:
				finish();
				break;
			case R.id.btnLogin:
				attemptLogin();
				break;
			case R.id.tvRegister:
				intent = new Intent(context, RegisterActivity.class);
				// Registration opens with a fixed RoleID value passed as an extra.
				intent.putExtra("RoleID", "c15936986fe34dc18d64ff4aef92e201");
				startActivity(intent);
				break;
			case R.id.tvForgetPwd:
				// FindPwdActivity receives the extra forget with the value "login".
				intent = new Intent(context, FindPwdActivity.class).putExtra("forget", "login");
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// init must follow setContentView, because view injection looks the views up in the layout
		// just set.
		init();
	}
	
	// 监测退出按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
