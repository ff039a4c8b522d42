/*
 * Shows one user message and lets the user delete it. onCreate loads the user-info preferences
 * before initData, because loadDetail reads the stored phone and password from them. initData
 * injects the views, builds the loading dialog, reads the message id from the intent and calls
 * loadDetail. loadDetail posts the credentials and the id to either the detail endpoint or the
 * delete endpoint, depending on isDelete, and NewsDetailsCallback handles the reply. The delete
 * button opens a confirmation dialog whose two buttons are handled by NewsConfirmListener and
 * NewsCancelListener, both of which receive this activity.
 */
package cn.com.beltano.logistics.driver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @describe: 新闻详情
 */
public class NewsDetailsActivity extends BaseActivity {
	// 删除按钮区域
	@ViewInject(R.id.llDelete)
	private LinearLayout deleteLayout;
	// 页面标题
	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	// 新闻内容
	@ViewInject(R.id.tvNewsDetail)
	TextView newsDetailView;
	// 进度条
	Dialog loadingDialog;
	// 工具类
	private CommonUtils dialogHelper = new CommonUtils(this);
	String callBackCode = "";
	String callBackMessage = "";
	String callBackState = "";
	// 上下文
	Context context = this;
	// 登陆信息
	private SharedPreferences sp;
	// 消息id
	private String messageId = "";
	// true 时请求删除消息，否则查询消息详情
	boolean isDelete = false;

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @return void 返回类型
	 */
	private void initData() {
		// Must run before any @ViewInject field is used; deleteLayout and titleView stay null
		// until it has run.
		ViewUtils.inject(this);
		// 创建进度条
		loadingDialog = dialogHelper.createLoadingDialog(context, getString(R.string.loading));
		// 获取传入的参数，查询此条信息id
		Intent intent = getIntent();
		// With no extras, nothing is loaded, the title is not set and messageId stays "".
		if (null != intent.getExtras()) {
			// A non-empty "jpush" extra hides the delete area, so a message opened this way can
			// only be viewed.
			if (intent.getStringExtra("jpush") != null
					&& !intent.getStringExtra("jpush").equals(""))
				deleteLayout.setVisibility(View.GONE);
			// 设置标题
			titleView.setText(R.string.title_news_detail);
			// 消息ID
			messageId =this.getIntent().getStringExtra("userMessageID");
			// 加载数据
			loadDetail();
		}
	}

	/**
	 * @Title: onBack
	 * @Description: 返回按钮点击事件
	 * @param view
	 * @return void 返回类型
	 */
	@OnClick(R.id.btnLeft)
	public void onBack(View view) {
		finish();
	}

	/**
	 * @Title: loadDetail
	 * @Description: 加载消息详情，或删除消息
	 * @return void 返回类型
	 */
	public void loadDetail() {
		// 显示进度条
		loadingDialog.show();
		// 登陆账户
		String account = sp.getString("phone", "");
		// Missing credentials fall back to "", so the request is still sent.
		String password = sp.getString("password", "");
		// 查询参数设置
		RequestParams params = new RequestParams();
		// 添加消息id
		params.addQueryStringParameter("USERMESSAGE_ID", messageId);
		// 添加登陆信息
		params.addBodyParameter("USERNAME", account);
		// The id goes in the query string and the credentials go in the POST body.
		params.addBodyParameter("PASSWORD", password);
		String url;
		// The same method serves both actions, and only the detail request carries SCANTYPE. For
		// example, with isDelete false the URL ends in "myMessageDetails?" and has the SCANTYPE
		// value added.
		if(this.isDelete){//删除
			url = getString(R.string.server_url) + "api/wlpt/message/deleteMessage?";
		}
		else{//查询详情
			url = getString(R.string.server_url) + "api/wlpt/message/myMessageDetails?";
			// 添加SCANTYPE参数
			params.addQueryStringParameter("SCANTYPE", getString(R.string.SCANTYPE));
		}	
		// 60 * 1000 gives a 60000 ms timeout, and the cache expiry for this instance is 10 * 1000
		// = 10000 ms.
		HttpUtils http = new HttpUtils(60 * 1000);
		// 设置缓存
		http.configCurrentHttpCacheExpiry(10 * 1000);
		// The reply arrives later on NewsDetailsCallback, which gets this activity; this method
		// does not dismiss the dialog shown at its start.
		http.send(HttpMethod.POST, url, params,
				new NewsDetailsCallback(this));
	}
	/**
	 * @Title: showDeleteConfirm
	 * @Description: 显示删除提示
	 * @return void 返回类型
	 */
	public void showDeleteConfirm(){
		// context is this activity, so the dialog belongs to this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("警告");
		builder.setMessage("请确认是否删除该消息？");
		// Both listeners receive the activity so they can act on it when a button is pressed.
		builder.setPositiveButton("确定", new NewsConfirmListener(this));
		builder.setNegativeButton("取消", new NewsCancelListener(this));
		builder.create().show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initData, because view injection looks the views up in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		sp = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		initData();
	}
	/**
	 * @Title: onClicked
	 * @Description: 返回与删除按钮点击事件
	 * @param view
	 * @return void 返回类型
	 */
	@OnClick({R.id.btnLeft,R.id.btnDelete})
	public void onClicked(View view) {
		// btnLeft closes the screen and btnDelete only asks for confirmation; no request is sent
		// from here.
		switch (view.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.btnDelete:
			this.showDeleteConfirm();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so that analytics tracking follows this screen's visibility.
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}
}
