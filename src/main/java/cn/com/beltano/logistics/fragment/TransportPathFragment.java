/*
 * Lists the points of the order held in OrderDetailFragment.pList as text rows. onCreateView
 * inflates the layout, injects llPathPoints with xUtils and then calls setView. setView appends
 * one TextView per point, in list order, reading the shared static list at the moment the view is
 * created.
 */
package cn.com.beltano.logistics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 运输路径：按顺序列出订单的装卸点（OrderDetailFragment.pList），每行 "起点/提货点/卸货点/终点：地址"。
 */
public class TransportPathFragment extends Fragment {
	@ViewInject(R.id.llPathPoints)
	private LinearLayout llPathPoints;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_transport_path, container, false);
		// Must run before setView, because it fills llPathPoints from the @ViewInject annotation;
		// otherwise the field would be null when rows are added.
		ViewUtils.inject(this, view);
		setView();
		return view;
	}

	private void setView() {
		Context context = getActivity();
		// 10 dp as pixels, rounded: at density 2.0 this gives 20 (10 * 2 + 0.5, truncated).
		int padding = CommonUtils.dip2px(context, 10);
		for (int i = 0; i < OrderDetailFragment.pList.size(); i++) {
			OrderDetail point = (OrderDetail) OrderDetailFragment.pList.get(i);
			String name;
			// The checks run in this order, so a point with getVolume() == 1 is labelled 起点 even
			// if its other flags are also 1. A point with none of the three flags at 1 becomes
			// 卸货点.
			if (point.getVolume() == 1) {
				name = "起点";
			} else if (point.getDistance() == 1) {
				name = "终点";
			} else if (point.getWeight() == 1) {
				name = "提货点";
			} else {
				name = "卸货点";
			}
			// 省市区 + 地址别名，没有别名时用详细地址
			String address = point.getTitle() + point.getCode() + point.getRemark()
					+ (TextUtils.isEmpty(point.getAddress()) ? point.getFee() : point.getAddress());
			TextView textView = new TextView(context);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(0xFF333333);
			textView.setText(name + "：" + address);
			llPathPoints.addView(textView);
		}
	}

}
