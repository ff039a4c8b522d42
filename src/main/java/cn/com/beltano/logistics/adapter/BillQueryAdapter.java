/*
 * Lists consumption records, each a Map read by key, as rows showing time, description and amount.
 * Rows reuse a BillViewHolder kept in the view tag, which looks up the three TextViews once per
 * inflated row.
 */
package cn.com.beltano.logistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.beltano.logistics.driver.R;

import java.util.List;
import java.util.Map;

public class BillQueryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List bills;

	public BillQueryAdapter(Context context, List bills) {
		this.context = context;
		this.bills = bills;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BillViewHolder holder = null;

		if (convertView == null) {
			// Inflating against parent with attachToRoot false lets the parent build the row's
			// layout parameters without attaching it, since the list does that itself.
			convertView = inflater.inflate(R.layout.list_item_bill_query,
					parent, false);
			holder = new BillViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BillViewHolder) convertView.getTag();
		}

		holder.timeView.setText((CharSequence) ((Map) bills.get(position))
				.get("CONSUMETIME"));

		// 消费金额
		String money = (String) ((Map) bills.get(position)).get("AMOUNTCONSUMED");

		// An empty or missing amount stays 0 and shows as "0.0元"; "12" parses to 12.0 and shows as
		// "12.0元". A non-numeric string makes Float.valueOf throw NumberFormatException.
		float fMoney = 0;
		if (!TextUtils.isEmpty(money)) {
			fMoney = Float.valueOf(money);
		}
		
		String detail = (String) ((Map) bills.get(position)).get("CONSUMEWAYDESP");
		holder.detailView.setText(detail);

		holder.moneyView.setText(fMoney + "元");

		return convertView;
	}

}
