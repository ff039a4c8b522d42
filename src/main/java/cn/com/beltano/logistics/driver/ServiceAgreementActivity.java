/*
 * Shows a service agreement in a WebView. onCreate sets zoom and fit-to-width options, then posts
 * SCANTYPE 2 and the agreement code from the starting intent to the agreement endpoint, and
 * ServiceAgreementCallback, given this activity, handles the reply.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import cn.com.beltano.logistics.util.CommonUtils;

public class ServiceAgreementActivity extends BaseActivity {
    @ViewInject(R.id.webView)
    WebView webView;
    Dialog loadingDialog;
    Context activityContext = this;

    private Context context = this;

    private CommonUtils commonUtils = new CommonUtils(this);

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        ViewUtils.inject(this);
        // The loading dialog is created here but not shown.
        loadingDialog = commonUtils.createCancelableLoadingDialog(context,
                getString(R.string.loading));

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport together with overview mode scales the page down to the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("SCANTYPE", "2");
        // getExtras() must not be null, so this activity needs a starting intent with extras; if
        // they lack "Code", tyRegister is used.
        params.addBodyParameter("CODE", getIntent().getExtras().getString("Code", "tyRegister"));
        HttpUtils httpUtils = new HttpUtils(60000);
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        String url = getString(R.string.server_url) + "api/wlpt/agreement/getAgreement?";

        httpUtils.send(HttpMethod.POST, url, params,
                new ServiceAgreementCallback(this));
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
