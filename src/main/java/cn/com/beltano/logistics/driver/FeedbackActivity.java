/*
 * Takes a free-text feedback message and posts it with the stored phone and password. onCreate
 * injects the views, builds the text watcher and loading dialog, and then attaches the watcher.
 * The right title button and the submit button share one path: reject empty text, otherwise show
 * the dialog and send. The response goes to FeedbackCallback, which is given this activity.
 */
package cn.com.beltano.logistics.driver;

import android.app.Dialog;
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

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FeedbackActivity extends BaseActivity {
	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	@ViewInject(R.id.etFeedback)
	EditText contentEdit;
	@ViewInject(R.id.btnSubmitFeedback)
	Button submitButton;
	@ViewInject(R.id.btnRight)
	private Button rightButton;

	Context context = FeedbackActivity.this;
	/**
	 * Built during field initialization, where context already refers to this activity.
	 */
	private CommonUtils dialogHelper = new CommonUtils(context);
	private SharedPreferences prefs;
	private FeedbackTextWatcher textWatcher;
	String feedbackContent;
	/**
	 * Always sent as VERSIONTYPE "1".
	 */
	private final int type = 1;
	String callBackMessage = "";
	String callBackState = "";
	String callBackCode = "";
	Dialog progressDialog;

	private void initView() {
		// Must come before the title and button calls below, since those fields are injected here.
		ViewUtils.inject(this);

		titleView.setText(R.string.feedback);
		rightButton.setText("提交");
		rightButton.setVisibility(View.VISIBLE);

		// The watcher is given this activity; addListeners attaches it only after initView, once
		// contentEdit is injected.
		textWatcher = new FeedbackTextWatcher(this);

		progressDialog = dialogHelper.createLoadingDialog(
				FeedbackActivity.this, "提交中...");

		prefs = getSharedPreferences(PrefKeys.userInfoPrefName,
				Context.MODE_PRIVATE);
	}

	private void addListeners() {
		contentEdit.addTextChangedListener(textWatcher);
	}

	private void submitFeedback() {
		progressDialog.show();

		RequestParams params = new RequestParams();
		// Missing credentials are sent as empty strings rather than left out.
		params.addBodyParameter("USERNAME", prefs.getString("phone", ""));
		params.addBodyParameter("PASSWORD", prefs.getString("password", ""));
		params.addBodyParameter("SCANTYPE", getString(R.string.SCANTYPE));
		// CONTENT comes from the feedbackContent field, not from contentEdit read here.
		params.addBodyParameter("CONTENT", feedbackContent);
		params.addBodyParameter("VERSIONTYPE", String.valueOf(type));

		String url = getString(R.string.server_url)
				+ "api/wlpt/feedback/saveFeedBack?";
		LogUtils.i(url);
		HttpUtils http = new HttpUtils(60000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpMethod.POST, url, params, new FeedbackCallback(this));
	}

	@OnClick({ R.id.btnLeft, R.id.btnRight, R.id.btnSubmitFeedback })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.btnRight:
		case R.id.btnSubmitFeedback:
			// Trimmed first, so text made only of whitespace is also rejected.
			if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
				Toast.makeText(context, "请填写意见!", Toast.LENGTH_SHORT).show();
			} else {
				submitFeedback();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initView();
		addListeners();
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
