/*
 * Looks up a bill row's time, detail and money TextViews once, when the holder is built from an
 * inflated row.
 */
package cn.com.beltano.logistics.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.beltano.logistics.driver.R;

// 开单查询
class BillViewHolder {
	TextView timeView;
	TextView detailView;
	TextView moneyView;

	public BillViewHolder(View view) {
		timeView = (TextView) view.findViewById(R.id.tvTime);
		detailView = (TextView) view.findViewById(R.id.tvDetail);
		moneyView = (TextView) view.findViewById(R.id.tvMoney);
	}

}
