/*
 * Supplies address rows for a list: each item is an OrderDetail. getView inflates
 * list_view_address once per row view, caches its text views in an AddressViewHolder stored as the
 * view's tag, and then fills a point label and an address line. The items list is shared with the
 * caller and read on every call, so the caller must notify the adapter after changing it.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import cn.com.beltano.logistics.constants.OrderDetail;

/*
 * 起点终点地址列表适配器
 */
public class AddressListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;
    final NewMessageActivity activity;

	public AddressListAdapter(NewMessageActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AddressViewHolder holderView;
		if (view == null) {
			view = this.inflater.inflate(R.layout.list_view_address, null);
			holderView = new AddressViewHolder(this, view);
			view.setTag(holderView);
		} else {
			holderView = (AddressViewHolder) view.getTag();
		}
		// 编辑文本框
		final OrderDetail orderDetail = (OrderDetail) this.items.get(position);
		// The flags are tested in this order, so an item with volume 1 is labelled a start point
		// even if a later field also matches.
		if (orderDetail.getVolume() == 1) {
			holderView.pointText.setText("起点：");
		} else if (orderDetail.getDistance() == 1) {
			holderView.pointText.setText("终点：");
		} else if (orderDetail.getWeight() == 1) {
			holderView.pointText.setText("提货：");
		} else if (orderDetail.getWeight() == 2) {
			holderView.pointText.setText("卸货：");
		}
		// getAddress() must not return null, since equals is called on its result.
		if (!orderDetail.getAddress().equals("")) {// 区域内的地址栏是否有内容
			holderView.addressText.setText(orderDetail.getTitle()+orderDetail.getCode()+ orderDetail.getRemark()+orderDetail.getAddress());
		} else {
			holderView.addressText.setText(orderDetail.getTitle()+orderDetail.getCode() + orderDetail.getRemark()+ orderDetail.getRegion());
		}
		return view;
	}
}
