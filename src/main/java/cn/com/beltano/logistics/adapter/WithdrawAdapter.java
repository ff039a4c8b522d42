/*
 * Lists cash withdrawal records, each a Map read by key, as rows showing creation time, a status
 * label and the amount followed by "元". TextViews are looked up once per inflated row into a
 * WithdrawViewHolder kept in the view tag.
 */
package cn.com.beltano.logistics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.R;

import java.util.List;
import java.util.Map;

// 提现记录
public class WithdrawAdapter extends BaseAdapter {

	private List records = null;
	private LayoutInflater inflater;
	private Context context;
	private SharedPreferences prefs;

	public WithdrawAdapter(Context context, List records) {
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
		prefs = this.context.getSharedPreferences(PrefKeys.userInfoPrefName,
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WithdrawViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_withdraw_cash, parent,
					false);

			holder = new WithdrawViewHolder();

			holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);

			holder.stateView = (TextView) convertView
					.findViewById(R.id.tvState);

			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tvMoney);

			convertView.setTag(holder);
		} else {
			holder = (WithdrawViewHolder) convertView.getTag();
		}

		holder.timeView.setText((CharSequence) ((Map) records.get(position))
				.get("CREATETIME"));

		// Codes "0", "1" and "2" become the applied, completed and failed labels; any other code
		// is shown as it arrives, and a missing status leaves the text null.
		String status = (String) ((Map) records.get(position)).get("STATUS");
		if ("0".equals(status)) {
			status = "已申请";
		} else if ("1".equals(status)) {
			status = "已完成";
		} else if ("2".equals(status)) {
			status = "处理失败";
		}

		holder.stateView.setText(status);

		// The amount is not parsed: "50" shows as "50元", and a missing CASHMONEY shows as "null元".
		holder.moneyView.setText((String) ((Map) records.get(position))
				.get("CASHMONEY") + "元");

		return convertView;
	}
}
