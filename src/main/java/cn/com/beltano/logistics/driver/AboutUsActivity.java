/*
 * Shows the about-us text that the server provides. onCreate opens a cancelable loading dialog,
 * then POSTs SCANTYPE and CODE to the agreement endpoint. The response goes to AboutUsCallback,
 * which is given this activity. The back button only finishes the activity.
 */
package cn.com.beltano.logistics.driver;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import cn.com.beltano.logistics.util.CommonUtils;

/**
 * 关于我们：内容由服务器提供（协议接口，CODE为aboutUs）。
 */
public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.tvAboutUs)
	TextView tvAboutUs;
	Dialog loadingDialog;
	/**
	 * Refers to this activity. It is used as the dialog's context.
	 */
	Context context = this;
	String callBackMessage = "";
	String callBackState = "";
	String callBackCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		ViewUtils.inject(this);
		loadingDialog = new CommonUtils(this).createCancelableLoadingDialog(context, getString(R.string.loading));
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SCANTYPE", "2");
		params.addBodyParameter("CODE", "aboutUs");
		String url = getString(R.string.server_url) + "api/wlpt/agreement/getAgreement?";
		LogUtils.i(url);
		// 60000 ms is the connection timeout for this request. 10000 ms is how long this HttpUtils
		// keeps a cached response valid.
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10000L);
		httpUtils.send(HttpMethod.POST, url, params, new AboutUsCallback(this));
	}

	@OnClick(R.id.btnLeft)
	public void onClick(View v) {
		finish();
	}
}
