/*
 * Manages the receipt image for one order, with static state shared by its callbacks. init stores
 * the activity, preferences and the OrderNo extra. showReceipt then either displays an image that
 * is already picked or asks for the order details so ReceiptInfoCallback can show the stored
 * receipt. Tapping the image, or tapping the button with nothing picked, opens the chooser.
 * Otherwise the button starts the upload, whose last step, submitReceipt, sends the returned name
 * through OrderDetailFragment's helpers.
 */
package cn.com.beltano.logistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.ImageChoosePopup;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.ImageUtils;
import cn.com.beltano.logistics.view.LoadingDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签收回单：显示已上传或刚选择的回单图片，并上传回单。
 * Upload: the picked image (ImageUtils.imagePath) goes to api/common/upload
 * (ReceiptImageUploadCallback), then its file name to uploadReceipt (ReceiptUploadCallback).
 */
@SuppressLint("NewApi")
public class ReceiptVoucherFragment extends Fragment {
	// 回单图片
	@ViewInject(R.id.imgReceipt)
	static ImageView imgReceipt;
	// 上传时间
	@ViewInject(R.id.txUploadTime)
	static TextView txUploadTime;
	// 上传回单
	@ViewInject(R.id.btn_uploadreceiptimg)
	static Button btn_uploadreceiptimg;

	static Context context;
	/**
	 * activity and context hold the same object. Both are static so the callbacks can reach them.
	 */
	static Activity activity;
	static LoadingDialog dialog;
	static SharedPreferences sp;
	private static String orderNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_receipt_voucher, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		activity = getActivity();
		context = activity;
		sp = context.getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		// This is the same OrderNo extra that OrderDetailFragment reads from the hosting activity.
		orderNo = activity.getIntent().getStringExtra("OrderNo");
		dialog = new CommonUtils(context).createLoadingDialog(context, "上传回单中...");
		// Unlike OrderDetailFragment's dialog, this one can still be closed with back; only
		// outside touches are blocked.
		dialog.setCanceledOnTouchOutside(false);
		showReceipt();
	}

	@OnClick({ R.id.imgReceipt, R.id.btn_uploadreceiptimg })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgReceipt:
			showChoosePopup();
			break;
		case R.id.btn_uploadreceiptimg:
			// 未选择图片时先选择图片
			if (ImageUtils.imagePath == null) {
				showChoosePopup();
			} else {
				uploadImage();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照或从相册选择回单图片，结果由OrderDetailActivity.onActivityResult交给setImageInfo()
	 */
	private void showChoosePopup() {
		// The popup is anchored at the bottom of this fragment's root view, which exists by the
		// time a click arrives.
		ImageChoosePopup popup = new ImageChoosePopup(activity,
				getResources().getString(R.string.img_arrivedGoods));
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 上传回单图片
	 */
	private void uploadImage() {
		dialog.show();
		// Disabling the button stops a second tap from starting another upload while this one
		// runs.
		btn_uploadreceiptimg.setClickable(false);
		RequestParams params = new RequestParams();
		// Filedata carries the picked file itself in the multipart body.
		params.addBodyParameter("Filedata", new File(ImageUtils.imagePath));
		// This uses post instead of send, so OrderDetailFragment's dialog is not touched; this
		// fragment showed its own dialog above.
		OrderDetailFragment.post(context, "api/common/upload?", params, new ReceiptImageUploadCallback());
	}

	/**
	 * 提交回单，name 为上传的回单图片
	 */
	static void submitReceipt(String name) {
		// orderParams supplies USERNAME, PASSWORD and ORDER_NO. RECEIPT_IMG carries the name the
		// upload step returned.
		RequestParams params = OrderDetailFragment.orderParams(sp, orderNo);
		params.addBodyParameter("RECEIPT_IMG", name);
		OrderDetailFragment.post(context, "api/wlpt/cdsorder/uploadReceipt?", params, new ReceiptUploadCallback());
	}

	/**
	 * 显示刚选择的回单图片和它的时间
	 */
	public static void setImageInfo() {
		// The picked file is shown straight from disk, and its last-modified time is formatted as
		// yyyy-MM-dd HH:mm:ss for the time label.
		imgReceipt.setImageBitmap(BitmapFactory.decodeFile(ImageUtils.imagePath));
		txUploadTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(new File(ImageUtils.imagePath).lastModified())));
	}

	/**
	 * 显示回单：刚选择的图片，或者从订单详情获取已上传的回单
	 */
	public void showReceipt() {
		// An image picked before this view was created takes priority, and no request is sent.
		if (ImageUtils.imagePath != null) {
			setImageInfo();
			return;
		}
		// This reuses the order-details endpoint; only RECEIPT_IMG and RECEIPT_TIME are read from
		// the reply.
		OrderDetailFragment.post(context, "api/wlpt/cdsorder/orderDetails?", OrderDetailFragment.orderParams(sp, orderNo),
				new ReceiptInfoCallback());
	}

	/**
	 * Shows the stored receipt (RECEIPT_IMG, "" when none) and its time (RECEIPT_TIME) from the
	 * orderDetails response, unless an image has been picked meanwhile.
	 */
	static class ReceiptInfoCallback extends RequestCallBack<String> {
		@Override
		public void onFailure(HttpException e, String s) {
			CommonUtils.showNetworkError(context);
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			try {
				JSONObject object = new JSONObject(info.result);
				String state = object.getString("state");
				String message = object.getString("message");
				if ("1".equals(state)) {
					JSONObject dataObject = object.getJSONObject("data");
					// imagePath is checked when the reply arrives, not when the request was sent.
					if (ImageUtils.imagePath == null) {
						// When the order has no receipt, the fallback "" is what reaches showImage
						// as the image address.
						ImageUtils.showImage(context, imgReceipt,
								CommonUtils.getJsonString(dataObject, "RECEIPT_IMG", ""));
						txUploadTime.setText(CommonUtils.getJsonString(dataObject, "RECEIPT_TIME", ""));
					}
				} else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				LogUtils.e(e.toString());
				// Also reached when the reply is not JSON or lacks state, message or data.
				Toast.makeText(context, "获取信息失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
