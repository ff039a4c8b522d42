/*
 * Lists orders, each a Map of string values, as rows showing update time, start and destination
 * address, transport cost and a status label. Status labels come from statusNames, which is filled
 * in getCount, so getView finds them only after getCount has run at least once. Row views are
 * reused through a SummaryHolder kept in the view tag.
 */
package cn.com.beltano.logistics.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 订单列表Adapter
public class OrderListAdapter extends BaseAdapter {

	private List orders = null;
	private LayoutInflater inflater;
	private Context context;
	private SharedPreferences prefs;
	private Map statusNames = new HashMap();

	public OrderListAdapter(Context context, List orders) {
		this.context = context;
		this.orders = orders;
		inflater = LayoutInflater.from(context);
		prefs = this.context.getSharedPreferences(PrefKeys.userInfoPrefName,
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {

		// 添加状态名称
		statusNames.put("0", "未派单");
		statusNames.put("1", "未接单");
		statusNames.put("2", "已接单");
		statusNames.put("5", "已部分提货");
		statusNames.put("7", "已提货");
		statusNames.put("9", "已部分到达");
		statusNames.put("11", "已确认到达");
		statusNames.put("13", "已结算");
		statusNames.put("-1", "已取消");
		statusNames.put("-3", "已作废");
		statusNames.put("-5", "已撤单");
		statusNames.put("-7", "放空");
		
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SummaryHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_list, parent,
					false);

			holder = new SummaryHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (SummaryHolder) convertView.getTag();
		}
		
		String fAlias = ((String)((Map) orders.get(position)).get("FROMADDRALIAS"));
		String tAlias = ((String)((Map) orders.get(position)).get("TOADDRALIAS"));
		
		String startAddress = "";
		String toAddress = "";
		
		// A non-empty alias takes the place of the street address after province, city and
		// district; for example "A", "B" and "C" with alias "D" give "ABCD". Each part is
		// concatenated as it is, so a missing one appears as the text "null".
		if ((fAlias != null) && !(fAlias.equals(""))) {
			startAddress = ((String) ((Map) orders.get(position)).get("FROMPROVINCE"))
							+ ((String) ((Map) orders.get(position)).get("FROMCITY"))
							+ ((String) ((Map) orders.get(position)).get("FROMDISTRICT"))
							+ (fAlias); //起始
		} else {
			startAddress = ((String) ((Map) orders.get(position)).get("FROMPROVINCE"))
							+ ((String) ((Map) orders.get(position)).get("FROMCITY"))
							+ ((String) ((Map) orders.get(position)).get("FROMDISTRICT"))
							+ ((String) ((Map) orders.get(position)).get("FROMADDRESS")); //起始
		}

		if ((tAlias != null) && !(tAlias.equals(""))) {
			toAddress = ((String) ((Map) orders.get(position)).get("TOPROVINCE"))
							+ ((String) ((Map) orders.get(position)).get("TOCITY"))
							+ ((String) ((Map) orders.get(position)).get("TODISTRICT"))
							+ (tAlias);  //目的地
		} else {
			toAddress = ((String) ((Map) orders.get(position)).get("TOPROVINCE"))
							+ ((String) ((Map) orders.get(position)).get("TOCITY"))
							+ ((String) ((Map) orders.get(position)).get("TODISTRICT"))
							+ ((String) ((Map) orders.get(position)).get("TOADDRESS"));
		}
		
		// 更新时间
		holder.time.setText((CharSequence) ((Map)orders.get(position)).get("UPDATE_TIME"));

		// 设置起始地和目的地
		holder.startAddress.setText(startAddress);
		holder.toAddress.setText(toAddress);

		// The cost string is not parsed but gets "元" appended, so "120" shows as "120元".
		holder.totalCost.setText((String)((Map)orders.get(position)).get("REAL_TRANSPORT_COST")+ "元");

		// 订单状态
		String status = (String) ((Map) orders.get(position)).get(
				"ORDER_STATUS");
		
		String state = null;
		
		// Each listed code is looked up under the same key; a code outside the twelve, such as
		// "3", or a missing status leaves state null.
		if ("1".equals(status)) {
			state = (String)statusNames.get("1");
		} else if ("2".equals(status)) {
			state = (String)statusNames.get("2"); 
		} else if ("5".equals(status)) {
			state = (String)statusNames.get("5");
		} else if ("7".equals(status)) {
			state = (String)statusNames.get("7");
		} else if ("9".equals(status)) {
			state = (String)statusNames.get("9");
		} else if ("11".equals(status)) {
			state = (String)statusNames.get("11");
		} else if ("13".equals(status)) {
			state = (String)statusNames.get("13");
		} else if ("-1".equals(status)) {
			state = (String)statusNames.get("-1");
		} else if ("-7".equals(status)) {
			state = (String)statusNames.get("-7");
		} else if ("-3".equals(status)) {
			state = (String)statusNames.get("-3");
		} else if ("-5".equals(status)) {
			state = (String)statusNames.get("-5");
		} else if ("0".equals(status)) {
			state = (String)statusNames.get("0");
		} 
		
		holder.orderState.setText(state);
		
		return convertView;
	}
}
