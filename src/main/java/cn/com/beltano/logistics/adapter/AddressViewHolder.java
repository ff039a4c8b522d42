/*
 * Caches the subviews of one address row, found by id once per inflated view, so getView can reuse
 * them through the view tag instead of searching each time.
 */
package cn.com.beltano.logistics.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltano.logistics.driver.R;

// 自定义一个Holder
class AddressViewHolder {
	final OrderAdapter orderAdapter;

	/**
	 * Hidden in getView when the order code parses to a negative number.
	 */
	TextView valueText;
	/**
	 * Hidden for end-point rows.
	 */
	TextView valueLabel;
	TextView address;
	TextView addressDetail;//地址
	TextView linkMan;// 联系人
	TextView phone;// 电话号码

	ImageView pointImage;//站点图标
	/**
	 * Shows the camera icon, the local photo or the uploaded image, and opens the photo popup when
	 * clicked.
	 */
	ImageView photoButton;//拍照按钮
	ImageView markImage;//已经收获和已经卸货

	Button takeGoodsButton;//提货按钮

	/**
	 * Carries id repeatTop, which ActionClickListener uses to anchor the arrival popup; it is made
	 * invisible on start-point rows.
	 */
	LinearLayout topLayout;
	/**
	 * Made invisible on end-point rows so the row keeps its height.
	 */
	LinearLayout bottomLayout;
	
	public AddressViewHolder(OrderAdapter adapter, View view) {
		orderAdapter = adapter;
		valueText = (TextView) view.findViewById(R.id.tvVal);
		valueLabel = (TextView) view.findViewById(R.id.txtVal);
		address = (TextView) view.findViewById(R.id.tvAddress);
		addressDetail = (TextView) view.findViewById(R.id.tvAddressDetail);
		linkMan = (TextView) view.findViewById(R.id.tvLinkMan);
		phone = (TextView) view.findViewById(R.id.tvPhone);
		pointImage = (ImageView) view.findViewById(R.id.imgPoint);
		photoButton = (ImageView) view.findViewById(R.id.btnImg);
		markImage = (ImageView) view.findViewById(R.id.imvMark);
		takeGoodsButton = (Button) view.findViewById(R.id.btnTakeGoods);
		topLayout = (LinearLayout) view.findViewById(R.id.repeatTop);
		bottomLayout = (LinearLayout) view.findViewById(R.id.repeatBottom);
	}
    
}
