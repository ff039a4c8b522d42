/*
 * Binds a list of order stops to address rows and wires each row's buttons. getView uses the stop
 * type and quantity to pick the icon, button text and visible controls, and it loads a local or
 * uploaded photo. The listener classes share the adapter's package fields: currentView,
 * confirmPopup, dialog, checkPosition, serviceCode and progressDialog. They also share the
 * fragment's static checkPoint, so popups and uploads know which row they serve. uploadImage posts
 * the image file, and UploadCallback then hands the returned file name to the fragment.
 */
package cn.com.beltano.logistics.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import cn.com.beltano.logistics.driver.DeleteConfirmPopup;
import cn.com.beltano.logistics.driver.ImageChoosePopup;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.fragment.OrderDetailFragment;
import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.ImageUtils;
import cn.com.beltano.logistics.view.LoadingDialog;
import cn.com.beltano.logistics.view.PopupView;
import cn.com.beltano.logistics.view.VerifyCodeDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list whose elements are all cast to OrderDetail; a row position indexes into it
	 * directly.
	 */
	List items;
	View currentView;
	private String orderCode;// 获取订单号
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	PopupView dialog;
	String serviceCode;// 用户输入的服务验证码
	int checkPosition = -1;
	DeleteConfirmPopup confirmPopup;// 确认到达提示

	public OrderAdapter(Context ctx, List data) {
		// All three placeholder cases show the camera icon, and a corner radius of 0 draws square
		// corners. getView relies on the empty-URI case to reset a recycled photo button.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_camera)
				.showImageForEmptyUri(R.drawable.icon_camera)
				.showImageOnFail(R.drawable.icon_camera).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// 初始化 上下文和订单列表数据
		this.context = ctx;
		this.items = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The dialog of the upload last started; each UploadCallback keeps the one of its own upload
	 * and dismisses it.
	 */
	LoadingDialog progressDialog = null;

	// 上传图片接口
	final void uploadImage(int position) {
		// The dialog is shown before the file check, so a missing file only flashes it briefly.
		progressDialog = new CommonUtils(context).createLoadingDialog(context, "上传图片中...");// 实例化
		progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		RequestParams params = new RequestParams();
		// The file is read from the static ImageUtils.imagePath and not from the row; position
		// only goes on to the callback.
		File upLoadFile = new File(ImageUtils.imagePath);
		// When the file is missing, no request is sent and the loading dialog is closed again.
		if (upLoadFile.exists()) {
			params.addBodyParameter("Filedata", upLoadFile);
			String url = context.getString(R.string.server_url)
					+ "api/common/upload?";
			LogUtils.i(url + CommonUtils.paramsToString(params));
			// 60000 ms is a 60-second timeout, and the cache expiry 1000 * 10 is 10 seconds.
			HttpUtils http = new HttpUtils(60000);
			http.configCurrentHttpCacheExpiry(1000 * 10);
			http.send(HttpMethod.POST, url, params,
					new UploadCallback(this, position));
		} else {
			progressDialog.dismiss();
		}

	}
	
	/**
	 * Only the content view is returned; the caller wraps it in a PopupView, and the dialog's
	 * confirm triggers the upload through UploadDialogListener.
	 */
	protected View buildVerifyView() {
		VerifyCodeDialog dialog = VerifyCodeDialog
				.create("请输入服务验证码", context, new UploadDialogListener(this));
		return dialog.getContentView();
	}

	protected void showActionPopup(int position) {
		// Tells getView which row should show the photo taken from this popup.
		OrderDetailFragment.checkPoint = position;
		String operatName = "";
		// Weight 1 labels the popup for taking goods and weight 2 for arrival; any other weight
		// leaves the label empty.
		if (((OrderDetail) items.get(position)).getWeight() == 1) {
			operatName = context.getResources().getString(R.string.img_takeGoods);
		} else if (((OrderDetail) items.get(position)).getWeight() == 2) {
			operatName = context.getResources().getString(R.string.img_arrivedGoods);
		}
		// The context must be an Activity whose layout holds orderLinear, because the cast and the
		// anchor lookup depend on it.
		popup = new ImageChoosePopup((Activity) context,
				operatName);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置窗口显示在底部居中
		popup.showAtLocation((View) ((Activity) context)
				.findViewById(R.id.orderLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Replaced on every showActionPopup call.
	 */
	private ImageChoosePopup popup;
	@Override
	public int getCount() {
		return items.size();// 返回列表的长度
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable if the list changes.
		return position;
	}

	// 动态加载视图
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder vh;
		if (convertView == null) {
			// A null root is used, which is why the InflateParams lint warning is suppressed.
			convertView = inflater.inflate(R.layout.list_item_order_address,null);
			vh = new AddressViewHolder(this, convertView);
			convertView.setTag(vh);
		} else {
			vh = (AddressViewHolder) convertView.getTag();
		}
		currentView = convertView;
		OrderDetail item = (OrderDetail) items.get(position);
		// Title, code and remark are joined without separators.
		vh.address.setText(item.getTitle() + item.getCode() + item.getRemark());
		// An empty or null address falls back to the fee value.
		if(item.getAddress()!=null&&!item.getAddress().equals("")){
			vh.addressDetail.setText(item.getAddress());
		}else{
			vh.addressDetail.setText(item.getFee());
		}
		vh.linkMan.setText(item.getPhone());
		vh.phone.setText(item.getStatus());// getStatus()获取到的是电话号码
		// Reset before the state checks because rows are recycled and a previous stop may have
		// shown the mark, hidden the buttons or lines, or shown its photo.
		vh.markImage.setVisibility(View.GONE);
		vh.takeGoodsButton.setVisibility(View.VISIBLE);
		vh.photoButton.setVisibility(View.VISIBLE);
		vh.topLayout.setVisibility(View.VISIBLE);
		vh.bottomLayout.setVisibility(View.VISIBLE);
		vh.valueLabel.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(null, vh.photoButton, displayOptions);

		// Set before the state checks because setOnClickListener makes the view clickable again;
		// the branches below can then switch clicks off for finished stops.
		vh.photoButton.setOnClickListener(new PointClickListener(this, position));// 拍照按钮的监听事件
		//根据订单位置获取到当前的订单状态下的逻辑实现
		if (item.getVolume() == 1) {
			vh.topLayout.setVisibility(View.INVISIBLE);
			vh.pointImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_order_start_point));
			if (item.getQuantity() == 0) {
				vh.takeGoodsButton.setText("提货");
			} else if (item.getQuantity() == 1) {
				vh.markImage.setVisibility(View.VISIBLE);
				vh.photoButton.setClickable(false);
				vh.markImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_mark_take));
				vh.takeGoodsButton.setVisibility(View.GONE);
			}
		}else if (item.getDistance() == 1) {
			vh.valueLabel.setVisibility(View.GONE);
			vh.bottomLayout.setVisibility(View.INVISIBLE);
			vh.pointImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_order_end_point));
			if (item.getQuantity() == 0) {
				vh.photoButton.setVisibility(View.GONE);
				vh.takeGoodsButton.setText("确认到达");
			} else if (item.getQuantity() == 1) {
				vh.photoButton.setVisibility(View.VISIBLE);
				vh.takeGoodsButton.setText("上传回单");
			} else if (item.getQuantity() == 2) {
				vh.photoButton.setClickable(false);
				vh.markImage.setVisibility(View.VISIBLE);
				vh.markImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_mark_ship));
				vh.takeGoodsButton.setVisibility(View.GONE);
			}
		} else if (item.getWeight() == 1) {
			vh.pointImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_order_take_point));
			if (item.getQuantity() == 0) {
				vh.takeGoodsButton.setText("提货");
			} else if (item.getQuantity() == 1) {
				vh.photoButton.setClickable(false);
				vh.markImage.setVisibility(View.VISIBLE);
				vh.markImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_mark_take));
				vh.takeGoodsButton.setVisibility(View.GONE);
			}
		} else if (item.getWeight() == 2) {
			vh.pointImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_order_ship_point));
			if (item.getQuantity() == 0) {
				vh.photoButton.setVisibility(View.GONE);
				vh.takeGoodsButton.setText("确认到达");
			} else if (item.getQuantity() == 1) {
				vh.photoButton.setVisibility(View.VISIBLE);
				vh.takeGoodsButton.setText("上传回单");
			} else if (item.getQuantity() == 2) {
				vh.photoButton.setClickable(false);
				vh.markImage.setVisibility(View.VISIBLE);
				vh.markImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_mark_ship));
				vh.takeGoodsButton.setVisibility(View.GONE);
			}
		}
		// Only the row chosen last through showActionPopup decodes its local file, so other rows
		// keep the camera icon. A missing file raises an IOException and is only logged.
		if (OrderDetailFragment.checkPoint == position) {
			try {
				//设置照相后的动态加载路径
				InputStream input = context.getContentResolver().openInputStream(Uri.parse("file:///"+ item.getCompany()));
				vh.photoButton.setImageBitmap(BitmapFactory.decodeStream(input));// 动态加载照相后的图片
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A non-empty contact value is an uploaded file name under upload/; it replaces any local
		// photo and disables the photo button.
		String path = item.getContact();
		if (!path.equals("")) {
			imageLoader = ImageLoader.getInstance();
			String url = context.getString(R.string.server_imgurl)
					+ "upload/" + path;
			imageLoader.displayImage(url, vh.photoButton, displayOptions);
			vh.photoButton.setClickable(false);
		}
		// ordercode must be a decimal integer string, because parseInt throws otherwise. A
		// negative value hides the value text, the photo button and the action button.
		orderCode = OrderDetailFragment.ordercode;
		if (Integer.parseInt(orderCode) < 0) {
			vh.valueText.setVisibility(View.GONE);
			vh.photoButton.setVisibility(View.GONE);
			vh.takeGoodsButton.setVisibility(View.GONE);
		}
		// New listeners are made on each bind because recycled views change position.
		vh.takeGoodsButton.setOnClickListener(new ActionClickListener(this,position));
		vh.phone.setOnClickListener(new CallClickListener(this,position));
		return convertView;
	}
}
