/*
 * Handles sign-up: the user requests an SMS code for a phone number, then submits the phone,
 * password, confirmation and code. validateAndRegister checks the input on the device before
 * register posts it, with each password passed through StringCipher.encrypt. Server replies go to
 * VerifyCodeCallback and RegisterCallback, each given this activity, and startCountdown runs
 * RegisterCountdownTask every second. The register button is disabled when tapped and re-enabled
 * by each failed check, so the user can correct a field and try again.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;

import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.StringCipher;

public class RegisterActivity extends BaseActivity {

    /**
     * Same object as this; used for toasts and intents.
     */
    Context context = this;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.etPhoneNumber)
    private EditText phoneInput;
    @ViewInject(R.id.etPassword)
    private EditText passwordInput;
    @ViewInject(R.id.etConfirmPwd)
    private EditText confirmPasswordInput;
    @ViewInject(R.id.etSmsCode)
    private EditText smsCodeInput;
    @ViewInject(R.id.btnGetSmsCode)
    Button smsCodeButton;
    @ViewInject(R.id.btnRegister)
    Button registerButton;
    /**
     * Sent as REGISTERTYPE; read from the RoleID extra, and null when the starting intent lacks
     * that extra.
     */
    private String roleId = null;

    private void initView() {
        // Injection must come first so that titleView and the other fields are bound before use.
        ViewUtils.inject(this);
        titleView.setText(R.string.title_register);
        roleId = getIntent().getStringExtra("RoleID");
    }

    private void sendSmsCode(String phoneNumber) {
        // The code button is disabled before the request is posted, so taps during the request
        // send nothing more.
        smsCodeButton.setClickable(false);
        String url = getString(R.string.server_url) + "api/wlpt/sms/sendRegVerCode?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("PHONE", phoneNumber);
        // The same string resource is sent as both CLIENT and SCANTYPE.
        params.addBodyParameter("CLIENT", getString(R.string.SCANTYPE));
        params.addBodyParameter("SCANTYPE", getString(R.string.SCANTYPE));
        HttpUtils httpUtils = new HttpUtils(60000);
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        httpUtils.send(HttpMethod.POST, url, params,
                new VerifyCodeCallback(this));
    }

    /**
     * Receives values that validateAndRegister has already checked, with both passwords already
     * encrypted; ISSPECIAL is always sent as 1.
     */
    private void register(String phone, String password, String confirmPwd,
                          String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("PHONE", phone);
        params.addBodyParameter("PASSWORD", password);
        params.addBodyParameter("CONFIRMPASSWORD", confirmPwd);
        params.addBodyParameter("VALIDCODE", code);
        params.addBodyParameter("REGISTERTYPE", roleId);
        params.addBodyParameter("CLIENT", getString(R.string.SCANTYPE));
        params.addBodyParameter("ISSPECIAL", "1");
        String url = getString(R.string.server_url) + "api/wlpt/user/reg?";
        HttpUtils httpUtils = new HttpUtils(60000);
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        httpUtils.send(HttpMethod.POST, url, params,
                new RegisterCallback(this));
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails, focusing that field
     * and re-enabling the register button that onclick disabled. The order is: phone present,
     * phone accepted by CommonUtils.isMobile, password present and at least 6 characters,
     * confirmation present and equal to the password, code present and exactly 6 characters. All
     * values are trimmed first.
     */
    private void validateAndRegister() {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPwd = confirmPasswordInput.getText().toString().trim();
        String code = smsCodeInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, R.string.hint_input_phone_number, Toast.LENGTH_SHORT)
                    .show();
            phoneInput.requestFocus();
            registerButton.setClickable(true);
            return;
        }
        if (!CommonUtils.isMobile(phone)) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            registerButton.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.hint_input_password, Toast.LENGTH_SHORT)
                    .show();
            passwordInput.requestFocus();
            registerButton.setClickable(true);
            return;
        }
        // The length is counted after trimming, so "12345 " counts as 5 and is rejected.
        if (6 > password.length()) {
            Toast.makeText(context, "密码长度不小于6位", Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            registerButton.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(context, R.string.hint_input_confirm_pwd, Toast.LENGTH_SHORT)
                    .show();
            confirmPasswordInput.requestFocus();
            registerButton.setClickable(true);
            return;
        }
        // The comparison is made after trimming, so two entries that differ only in outer spaces
        // count as equal.
        if (!password.equals(confirmPwd)) {
            Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            confirmPasswordInput.requestFocus();
            registerButton.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, R.string.hint_input_smscode, Toast.LENGTH_SHORT)
                    .show();
            smsCodeInput.requestFocus();
            registerButton.setClickable(true);
            return;
        }
        // Only the length is checked here, not whether the characters are digits.
        if (6 != code.length()) {
            Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            smsCodeInput.requestFocus();
            registerButton.setClickable(true);
            return;
        }
        // The two password fields are encrypted separately, and toString is called on each result
        // of encrypt.
        register(phone, StringCipher.encrypt(password).toString(),
                StringCipher.encrypt(confirmPwd).toString(), code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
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

    @OnClick({R.id.btnLeft, R.id.tvServiceAgreement, R.id.btnGetSmsCode,
            R.id.btnRegister})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tvServiceAgreement:
                startActivity(new Intent(context, ServiceAgreementActivity.class).putExtra("Code", "tyRegister"));
                break;
            case R.id.btnGetSmsCode:
                String phoneNumber = phoneInput.getText().toString().trim();
                // A code is requested only for a non-empty number that passes isMobile; otherwise
                // a toast is shown and nothing is sent.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(context, R.string.hint_input_phone_number, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (CommonUtils.isMobile(phoneNumber)) {
                    sendSmsCode(phoneNumber);
                } else {
                    Toast.makeText(context, "请输入正确的手机号码！", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.btnRegister:
                // Disabled before validation to block double submits; each failed check in
                // validateAndRegister turns it back on.
                registerButton.setClickable(false);
                validateAndRegister();
                break;
        }
    }

    /**
     * Disables the code button, then runs RegisterCountdownTask at once and every 1000 ms after on
     * the Timer's own thread; the task receives this activity and the timer.
     */
    final void startCountdown() {
        smsCodeButton.setClickable(false);
        Timer timer = new Timer();
        timer.schedule(new RegisterCountdownTask(this, timer), 0, 1000);
    }

}
