/*
 * Opens OrderDetailActivity for the tapped row, passing the ORDER_NO from the matching map in the
 * activity's listOrder.
 */
package cn.com.beltano.logistics.driver;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/*
 * 列表单击事件
 */
class OrderListItemClickListener implements AdapterView.OnItemClickListener {
	final OrderListActivity activity;

	OrderListItemClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转到订单详情
		activity.startActivity(new Intent(activity.context,
				OrderDetailActivity.class).putExtra(
				"OrderNo", (String) ((Map) activity.listOrder.get(position - 1)).get("ORDER_NO")));
	}
}
