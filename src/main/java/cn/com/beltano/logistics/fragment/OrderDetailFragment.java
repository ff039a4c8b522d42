/*
 * Shows one order and drives its per-point actions through static state. init stores the activity,
 * preferences, the OrderNo extra and a non-cancelable dialog, then requests the order details.
 * Requests go through send, which shows the dialog, and post, which POSTs to server_url plus path.
 * orderParams supplies the stored login plus ORDER_NO, and pointParams adds the DELIVER_ID of the
 * chosen entry in pList. Because every field is static, all these methods act on the views and
 * order of the most recently created instance.
 */
package cn.com.beltano.logistics.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.beltano.logistics.adapter.OrderAdapter;
import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.OnceEvaluateActivity;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.driver.WayBillEvaluateActivity;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.ImageUtils;
import cn.com.beltano.logistics.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单详情：货主信息、订单信息和装卸点列表。
 * Its state is static, because the callbacks (ShowOrderDetailCallback, ConfirmPickupCallback,
 * ConfirmArrivalCallback, UploadReturnCallback, HeadImageDownloadCallback) and OrderAdapter reach
 * it through the class.
 */
@SuppressLint("NewApi")
public class OrderDetailFragment extends Fragment {
	// 货主信息
	@ViewInject(R.id.userHeadImg)
	static ImageView userHeadImg;
	@ViewInject(R.id.tvname)
	static TextView tvname;
	@ViewInject(R.id.tvphone)
	static TextView tvphone;
	@ViewInject(R.id.tv_status)
	static TextView tv_status;
	// 订单信息
	@ViewInject(R.id.tvOrderNumber)
	static TextView tvOrderNumber;
	@ViewInject(R.id.tvSendTimeStart)
	static TextView tvSendTimeStart;
	@ViewInject(R.id.tvSendTimeEnd)
	static TextView tvSendTimeEnd;
	@ViewInject(R.id.totalCost)
	static TextView totalCost;
	@ViewInject(R.id.weightNum)
	static TextView weightNum;
	@ViewInject(R.id.pieceNumber)
	static TextView pieceNumber;
	@ViewInject(R.id.tvVolume)
	static TextView tvVolume;
	@ViewInject(R.id.distance)
	static TextView distance;
	@ViewInject(R.id.mileagePrices)
	static TextView mileagePrices;
	@ViewInject(R.id.tv_delaytimecost)
	static TextView tv_delaytimecost;
	@ViewInject(R.id.tv_content_deliveryaddress)
	static TextView tv_content_deliveryaddress;
	@ViewInject(R.id.tv_deliveryaddress)
	static TextView tv_deliveryaddress;
	@ViewInject(R.id.tv_content_invocetitle)
	static TextView tv_content_invocetitle;
	@ViewInject(R.id.tv_invocetitle)
	static TextView tv_invocetitle;
	@ViewInject(R.id.tv_content_specialrequirement)
	static TextView tv_content_specialrequirement;
	@ViewInject(R.id.tv_specialrequirement)
	static TextView tv_specialrequirement;
	// 查看评价
	@ViewInject(R.id.btnTakeOrder)
	static Button btnTakeOrder;
	// 运单评价
	@ViewInject(R.id.btnEvaluate)
	static Button btnEvaluate;
	// 装卸点列表
	@ViewInject(R.id.listView)
	static ListView listView;

	// 正在操作的装卸点
	public static int checkPoint = -1;
	// 订单状态 ORDER_STATUS
	public static String ordercode;
	/**
	 * The hosting activity, set in init. Every static request and view helper here depends on it,
	 * so none of them may run before this fragment's view is created.
	 */
	static Context context;
	static SharedPreferences sp;
	static String shipperHeadPhotoUrl;
	/**
	 * Load and unload points. Each element is an OrderDetail: its note holds the point's
	 * DELIVER_ID, and its company holds a picked image path (see pointParams and setImageInfo).
	 */
	static List pList = new ArrayList();
	static OrderAdapter adapter;
	/**
	 * Private, so callbacks reach it only through dismissDialog. It is created in init.
	 */
	private static LoadingDialog dialog;
	/**
	 * Read from the OrderNo intent extra in init; a missing extra leaves it null.
	 */
	private static String orderNo;
	// 订单详情，评价运单时带给 WayBillEvaluateActivity
	private static JSONObject detail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		context = getActivity();
		sp = context.getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		orderNo = getActivity().getIntent().getStringExtra("OrderNo");
		dialog = new CommonUtils(context).createLoadingDialog(context, "加载中...");
		// The dialog cannot be closed with back or an outside touch, so the user waits until a
		// callback dismisses it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Each new view of this fragment fetches the order again.
		requestData();
	}

	@OnClick({ R.id.btnTakeOrder, R.id.btnEvaluate })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTakeOrder:
			// 查看评价
			startActivity(new Intent(context, OnceEvaluateActivity.class).putExtra("OrderNo", orderNo));
			break;
		// detail is assigned only in showEvaluate, which also sets this button's visibility.
		// optString gives "" for any field the order lacks.
		case R.id.btnEvaluate:
			// 评价运单，已评价的只显示评价
			startActivity(new Intent(context, WayBillEvaluateActivity.class).putExtra("OrderNum", orderNo)
					.putExtra("SupplierID", detail.optString("SHIPPER_ID"))
					.putExtra("BuyerIsComment", detail.optString("DRIVER_IS_COMMENTED"))
					.putExtra("SellerCommentResultType", detail.optString("DRIVER_COMMENT_LEVEL"))
					.putExtra("ServiceAttitudePoint", detail.optString("DRIVER_SERVICE_ATTITUDE_POINT"))
					.putExtra("TransportationCostPoint", detail.optString("DRIVER_TRANSPORTATION_COST_POINT"))
					.putExtra("TransportLimitationPoint", detail.optString("DRIVER_TRANSPORT_LIMITATION_POINT"))
					.putExtra("GoodsSafetyPoint", detail.optString("DRIVER_GOODS_SAFETY_POINT"))
					.putExtra("CommentContent", detail.optString("DRIVER_COMMENT_CONTENT")));
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭进度框，可重复调用
	 */
	static void dismissDialog() {
		// The isShowing check lets several callbacks call this without harm. A null dialog means
		// init has not run.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 获取订单详情
	 */
	static void requestData() {
		// send shows the dialog, and ShowOrderDetailCallback handles the reply.
		send("api/wlpt/cdsorder/orderDetails?", orderParams(sp, orderNo), new ShowOrderDetailCallback());
	}

	/**
	 * 订单的请求参数：登录信息和订单号（回单页也用）
	 */
	static RequestParams orderParams(SharedPreferences sp, String orderNo) {
		RequestParams params = new RequestParams();
		// The login comes from the stored phone and password. When no login is stored, both values
		// are null.
		params.addBodyParameter("USERNAME", sp.getString("phone", null));
		params.addBodyParameter("PASSWORD", sp.getString("password", null));
		params.addBodyParameter("ORDER_NO", orderNo);
		return params;
	}

	/**
	 * 装卸点的请求参数：订单参数加上该点的 DELIVER_ID
	 */
	private static RequestParams pointParams(int pos) {
		RequestParams params = orderParams(sp, orderNo);
		// The chosen point's getNote supplies its DELIVER_ID. pos must be a valid index into
		// pList, or get throws.
		params.addBodyParameter("DELIVER_ID", ((OrderDetail) pList.get(pos)).getNote());
		return params;
	}

	/**
	 * 显示进度框并发送请求
	 */
	private static void send(String path, RequestParams params, RequestCallBack callback) {
		// Shown before sending. Dismissing it is left to the callback.
		dialog.show();
		post(context, path, params, callback);
	}

	/**
	 * 发送请求（回单页也用）
	 */
	static void post(Context context, String path, RequestParams params, RequestCallBack callback) {
		// path already ends in "?", and the parameters travel in the POST body, so the URL is just
		// server_url plus path.
		String url = context.getString(R.string.server_url) + path;
		LogUtils.i(url + CommonUtils.paramsToString(params));
		// 60000 ms connection timeout and a 10000 ms cache expiry for this HttpUtils.
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.POST, url, params, callback);
	}

	/**
	 * 已确认到达（11）或已结算（13）的订单可评价运单
	 */
	static void showEvaluate(JSONObject data) {
		detail = data;
		// For example, ordercode "11" or "13" shows the button, while any other value, including
		// null, hides it. The caller must set ordercode before calling this.
		btnEvaluate.setVisibility("11".equals(ordercode) || "13".equals(ordercode) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 下载货主头像
	 */
	static void downLoadHeadImg(String name) {
		// The image is saved under the app's external pictures directory with the server file
		// name. For example, name a.jpg is fetched from server_imgurl + "upload/a.jpg" and stored
		// as Pictures/a.jpg.
		String imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + name;
		String url = context.getString(R.string.server_imgurl) + "upload/" + name;
		HttpUtils http = new HttpUtils(60000);
		http.configCurrentHttpCacheExpiry(10000L);
		// In this xUtils download call, true turns on resuming and false turns off renaming.
		// HeadImageDownloadCallback is given the local path.
		http.download(url, imagePath, true, false, new HeadImageDownloadCallback(imagePath));
	}

	/**
	 * 列表在ScrollView中，按所有行的高度设置列表高度
	 */
	static void listHeight() {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there are no rows to measure, so the height is left as it is.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View item = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each freshly created row reports its
			// natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304 px.
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 确认到达
	 */
	public static void doConfirmArrived(int pos) {
		// pos indexes pList, and ConfirmArrivalCallback handles the reply.
		send("api/wlpt/cdsorder/confirmArrived?", pointParams(pos), new ConfirmArrivalCallback());
	}

	/**
	 * 确认提货，name 为上传的提货凭证图片
	 */
	public static void doTakeGoods(String name, int pos) {
		RequestParams params = pointParams(pos);
		params.addBodyParameter("EVIDENCE_IMG", name);
		// ConfirmPickupCallback handles the reply.
		send("api/wlpt/cdsorder/takeGoods?", params, new ConfirmPickupCallback());
	}

	/**
	 * 上传回单，name 为上传的回单图片，code 为服务验证码
	 */
	public static void doReceipt(String name, int pos, String code) {
		RequestParams params = pointParams(pos);
		params.addBodyParameter("EVIDENCE_IMG", name);
		// code is sent as VALIDCODE alongside the image and DELIVER_ID. UploadReturnCallback
		// handles the reply.
		params.addBodyParameter("VALIDCODE", code);
		send("api/wlpt/cdsorder/receipt?", params, new UploadReturnCallback());
	}

	/**
	 * 选择图片后，在正在操作的装卸点上显示该图片
	 */
	public static void setImageInfo() {
		((OrderDetail) pList.get(checkPoint)).setCompany(ImageUtils.imagePath);
		// The path has just been stored in the point's company field, and this redraw shows it.
		// checkPoint must already hold a valid index, because with its initial -1 the get call
		// throws.
		adapter.notifyDataSetChanged();
	}

}
