/*
 * Shows the evaluation left for one order. onCreate sets the layout, then initView injects the
 * views, reads the user-info preferences and the "OrderNo" extra, builds a loading dialog and
 * calls loadEvaluation. loadEvaluation posts the stored credentials and the order number to the
 * order-comment endpoint, and OnceEvaluateCallback handles the reply. downloadImage fetches a
 * named avatar into the app's external pictures folder and passes the saved path to
 * AvatarDownloadCallback.
 */
package cn.com.beltano.logistics.driver;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.view.CircleImageView;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * @描述: 查看评价
 */
public class OnceEvaluateActivity extends BaseActivity {

	// 标题
	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	// 头像
	@ViewInject(R.id.imgUserImg)
	CircleImageView userImage;
	// 用户名称
	@ViewInject(R.id.tvUserName)
	TextView userNameView;
	// 评分
	@ViewInject(R.id.tvRatingNum)
	TextView ratingNumView;
	// 评价内容
	@ViewInject(R.id.tvEvaContent)
	TextView evaContentView;
	// 评价日期
	@ViewInject(R.id.tvEvaDate)
	TextView evaDateView;
	// 订单编号
	@ViewInject(R.id.tvOrderNumber)
	TextView orderNumberView;
	// 上下文
	Context context = this;
	// 头像图片名
	String imageName;
	// 进度条
	Dialog loadingDialog;
	// 登陆信息
	private SharedPreferences sp;
	// 订单编号
	private String orderNo;

	/**
	 * @Title: initView
	 * @Description: 初始化界面
	 * @return void 返回类型
	 */
	private void initView() {
		// 注入view
		ViewUtils.inject(this);
		// 设置标题
		titleView.setText("查看评价");
		// 用户信息
		sp = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		// Requires the starting intent to carry extras; the order number is read from them under
		// the key "OrderNo".
		orderNo=this.getIntent().getExtras().getString("OrderNo");
		// 创建进度条
		loadingDialog = new CommonUtils(context).createLoadingDialog(context, "正在查询中...");
		loadEvaluation();
	}

	/**
	 * @Title: loadEvaluation
	 * @Description: 加载评论
	 * @return void 返回类型
	 */
	private void loadEvaluation() {
		RequestParams params = new RequestParams();
		// 登陆参数
		params.addBodyParameter("USERNAME", sp.getString("phone", null));
		params.addBodyParameter("PASSWORD", sp.getString("password", null));
		// 订单编号
		params.addBodyParameter("ORDER_NO", orderNo);
		String url = getString(R.string.server_url) + "api/wlpt/cdsordercomment/myOrderComment?";
		// 打印日志（不含登陆参数）
		LogUtils.i(url);
		// 60000 ms timeout and 10000 ms cache expiry, the same values the other screens use.
		HttpUtils http = new HttpUtils(60 * 1000);
		// 设置缓存
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.send(HttpMethod.POST, url, params, new OnceEvaluateCallback(this));
	}

	/**
	 * @Title: downloadImage
	 * @Description: 下载图片
	 * @param imageName 图片名
	 * @return void 返回类型
	 */
	protected void downloadImage(String imageName) {
		// A null or empty name skips the download entirely.
		if (!TextUtils.isEmpty(imageName)) {
			// 图片下载地址
			String imageUrl = getString(R.string.server_imgurl) + "upload/" + imageName;
			// 保存路径
			String filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + imageName;
			HttpUtils http = new HttpUtils(60 * 1000);
			// 设置缓存
			http.configCurrentHttpCacheExpiry(10 * 1000);
			// Resume is enabled and renaming is disabled, so the file lands at filePath, which the
			// callback also receives.
			http.download(imageUrl, filePath, true, false, new AvatarDownloadCallback(this, filePath));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView injects the views from it.
		setContentView(R.layout.activity_onec_evaluate);
		initView();
	}

	/**
	 * Only the back button is bound, and it closes the screen.
	 */
	@OnClick({ R.id.btnLeft })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		default:
			break;
		}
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
