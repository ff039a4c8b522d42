/*
 * Screen where the carrier rates a waybill, or views the rating it already gave. initViews reads
 * the order number and the BuyerIsComment flag from the launching intent. When the flag is "0" the
 * submit button is shown. Any other value fills the grade, comment text and four star ratings from
 * intent extras and locks the controls. Submitting calls validateAndSubmit, which checks the order
 * number and comment length, maps the checked radio button to a level code and passes truncated
 * star ratings to uploadComment. uploadComment posts them with the stored login and hands the
 * reply to WayBillEvaluateCallback.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import cn.com.beltano.logistics.constants.PrefKeys;

/**
 * 功能描述：运单评价界面
 */
public class WayBillEvaluateActivity extends BaseActivity {
	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	@ViewInject(R.id.rgEvaluateType)
	private RadioGroup evaluateTypeGroup;
	@ViewInject(R.id.rbGood)
	private RadioButton goodRadio;
	@ViewInject(R.id.rbMedium)
	private RadioButton mediumRadio;
	@ViewInject(R.id.rbBad)
	private RadioButton badRadio;
	@ViewInject(R.id.etEvaluate)
	private EditText evaluateEdit;
	@ViewInject(R.id.rBarServiceAttitude)
	private RatingBar serviceAttitudeBar;
	@ViewInject(R.id.rBarTransportCosts)
	private RatingBar transportCostBar;
	@ViewInject(R.id.rBarTransportLimit)
	private RatingBar transportLimitBar;
	@ViewInject(R.id.rBarGoodsSafety)
	private RatingBar goodsSafetyBar;
	@ViewInject(R.id.btnApllyEvaluate)
	private Button applyButton;

	/**
	 * Comes from the "OrderNum" extra; validateAndSubmit refuses to submit while it is empty.
	 */
	private String orderNum;
	private String supplierId;
	/**
	 * "0", "1" and "2" select good, medium and bad; any other value leaves all three radios
	 * unchecked.
	 */
	private String sellerCommentType;	//货主评论类型
	private float serviceAttitudePoint;	//服务态度
	private float transportCostPoint;	//运费合理性
	private float transportLimitPoint;	//运输时效性
	private float goodsSafetyPoint;		//货损货差
	private String commentContent;

	Context context = this;
	/**
	 * Comes from the "BuyerIsComment" extra. Only the exact value "0" allows a new comment; null
	 * or any other value shows the stored one.
	 */
	private String buyerIsComment = "0";	//承运方是否评论
	/**
	 * User-info preferences that supply the phone and password sent with the upload.
	 */
	private SharedPreferences preferences = null;


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waybill_evaluate);
		
		initViews();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}
	
	private void initViews() {
		ViewUtils.inject(this);
		titleView.setText(R.string.title_waybill_evaluate);
		preferences = getSharedPreferences(PrefKeys.userInfoPrefName,
				Context.MODE_PRIVATE);

		// getExtras() is used without a null check, so this screen must be started with an intent
		// carrying extras.
		orderNum = getIntent().getExtras().getString("OrderNum");
		supplierId = getIntent().getExtras().getString("SupplierID");
		//获取承运方是否评论的标记
		buyerIsComment = getIntent().getExtras().getString("BuyerIsComment");
		if ("0".equals(buyerIsComment)) {
			//承运方未评论
			applyButton.setVisibility(View.VISIBLE);
		} else {
			//承运方已评论
			sellerCommentType = getIntent().getExtras().getString("SellerCommentResultType");
			// Each point extra must be a numeric string such as "4" or "3.5"; a missing or
			// non-numeric value makes parseFloat throw during onCreate.
			serviceAttitudePoint = Float.parseFloat(getIntent().getExtras().getString("ServiceAttitudePoint"));
			transportCostPoint = Float.parseFloat(getIntent().getExtras().getString("TransportationCostPoint"));
			transportLimitPoint = Float.parseFloat(getIntent().getExtras().getString("TransportLimitationPoint"));
			goodsSafetyPoint = Float.parseFloat(getIntent().getExtras().getString("GoodsSafetyPoint"));
			commentContent = getIntent().getExtras().getString("CommentContent");
			//要显示已经评论好的内容
			if ("0".equals(sellerCommentType)) {
				goodRadio.setChecked(true);
			} else if ("1".equals(sellerCommentType)) {
				mediumRadio.setChecked(true);
			} else if ("2".equals(sellerCommentType)) {
				badRadio.setChecked(true);
			} else {
				// An unknown type clears all three radios, so no grade appears selected.
				goodRadio.setChecked(false);
				mediumRadio.setChecked(false);
				badRadio.setChecked(false);
			}
			evaluateEdit.setText(commentContent);
			serviceAttitudeBar.setRating(serviceAttitudePoint);
			transportCostBar.setRating(transportCostPoint);
			transportLimitBar.setRating(transportLimitPoint);
			goodsSafetyBar.setRating(goodsSafetyPoint);
			lockCommentView();
		}
	}

	/**
	 * 提交运单评论
	 */
	private void uploadComment(String commentContent, String commentLevel,
			String serviecAttitude, String transportCosts,
			String transportLimit, String goodsSafety) {
		RequestParams params = new RequestParams();
		// An unset phone or password is sent as an empty string.
		params.addBodyParameter("USERNAME",
				preferences.getString("phone", ""));
		params.addBodyParameter("PASSWORD",
				preferences.getString("password", "")); // 密码
		params.addBodyParameter("ORDER_NO", orderNum);
		params.addBodyParameter("COMMENT", commentContent);
		params.addBodyParameter("COMMENTLV", commentLevel);
		params.addBodyParameter("SERVICEATTITUDEPOINT", serviecAttitude);
		params.addBodyParameter("TRANSPORTATIONCOSTPOINT", transportCosts);
		params.addBodyParameter("TRANSPORTLIMITATIONPOINT", transportLimit);
		params.addBodyParameter("GOODSSAFETYPOINT", goodsSafety);
		params.addBodyParameter("SCANTYPE", getString(R.string.SCANTYPE));

		String url = getString(R.string.server_url)
				+ "api/wlpt/order/orderComment?";
		// The client waits up to 60 seconds for the server, and the cache expiry is set to 10
		// seconds.
		HttpUtils http = new HttpUtils(60 * 1000);
		http.configCurrentHttpCacheExpiry(1000 * 10);
		// The request is asynchronous, and WayBillEvaluateCallback receives this activity to act
		// on the reply.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new WayBillEvaluateCallback(this));
	}
	
	/**
	 * 承运方已经评论，锁定评论界面
	 */
	private void lockCommentView(){
		goodRadio.setClickable(false);
		mediumRadio.setClickable(false);
		badRadio.setClickable(false);
		evaluateEdit.setEnabled(false);
		// Indicator mode keeps the bars showing the stored rating while ignoring touches.
		serviceAttitudeBar.setIsIndicator(true);
		transportCostBar.setIsIndicator(true);
		transportLimitBar.setIsIndicator(true);
		goodsSafetyBar.setIsIndicator(true);
		// GONE also frees the button's space, and it removes the only path to validateAndSubmit.
		applyButton.setVisibility(View.GONE);
	}

	/**
	 * 验证输入的信息
	 */
	private void validateAndSubmit() {
		if (TextUtils.isEmpty(orderNum)) {
			Toast.makeText(context, "订单号为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		String commentLevel = "";
		switch (evaluateTypeGroup.getCheckedRadioButtonId()) {
		case R.id.rbGood:
			commentLevel = "0";
			break;

		case R.id.rbMedium:
			commentLevel = "1";
			break;

		case R.id.rbBad:
			commentLevel = "2";
			break;

		// With no radio checked, the level falls back to "0", the same code as good.
		default:
			commentLevel = "0";
			break;
		}

		String evaluateInfo = evaluateEdit.getText().toString().trim();
		if (TextUtils.isEmpty(evaluateInfo)) {
			Toast.makeText(context, "评价内容不能为空！", Toast.LENGTH_SHORT).show();
			evaluateEdit.requestFocus();
			return;
		} else if (evaluateInfo.length() < 10) {
			Toast.makeText(context, "评价内容不少于10个字符！", Toast.LENGTH_SHORT).show();
			evaluateEdit.requestFocus();
			return;
		}

		LogUtils.i("评价内容：" + commentLevel + "\t服务态度："
				+ serviceAttitudeBar.getRating() + "运输费用："
				+ transportCostBar.getRating() + "运输时效："
				+ transportLimitBar.getRating() + "货物安全："
				+ goodsSafetyBar.getRating());
		// The int cast truncates each rating, so 3.5 stars is sent as "3".
		this.uploadComment(evaluateInfo, commentLevel,
				String.valueOf((int) serviceAttitudeBar.getRating()),
				String.valueOf((int) transportCostBar.getRating()),
				String.valueOf((int) transportLimitBar.getRating()),
				String.valueOf((int) goodsSafetyBar.getRating()));
	}

	/**
	 * xUtils binds both buttons to this method through ViewUtils.inject in initViews.
	 */
	@OnClick({ R.id.btnLeft, R.id.btnApllyEvaluate })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.btnApllyEvaluate:
			validateAndSubmit();
			break;

		default:
			break;
		}
	}

}
