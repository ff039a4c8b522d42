/*
 * Shows a grid of choices, each a Map whose "Name" value is the label. The label at the selected
 * position is coloured deep orange and every other label black, with both colours resolved once in
 * the constructor. setSelected and setItems only store their argument, so the grid shows the
 * change only when the adapter is next asked for views, for example after notifyDataSetChanged.
 */
package cn.com.beltano.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.beltano.logistics.driver.R;

import java.util.List;
import java.util.Map;

// 网格选择项的Adapter，选中项高亮显示
public class ChoiceAdapter extends BaseAdapter {
	private ChoiceViewHolder holder = null;
	private LayoutInflater inflater;
	private Context context;
	private List items;
	/**
	 * Starts at 0, so the first item is highlighted until setSelected is called.
	 */
	private int selected;
	private int selectedColor = 0;
	private int normalColor = 0;

	public ChoiceAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		selectedColor = context.getResources().getColor(
				R.color.text_color_deep_orange);
		normalColor = context.getResources().getColor(R.color.black);
	}

	// 设置选中项
	public void setSelected(int i) {
		this.selected = i;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_view_item_choose, null);
			holder = new ChoiceViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.tvItemName);
			convertView.setTag(holder);

		} else {
			holder = (ChoiceViewHolder) convertView.getTag();
		}

		if (selected == position) {
			holder.label.setTextColor(selectedColor);
		} else {
			holder.label.setTextColor(normalColor);
		}

		// replace drops every "null" substring, so a name "null" becomes empty and "nullA" becomes
		// "A"; a missing Name value throws NullPointerException at toString.
		holder.label.setText(((Map) items.get(position)).get("Name").toString()
				.replace("null", ""));

		return convertView;
	}

}
