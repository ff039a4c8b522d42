/*
 * Shows a fixed String array as grid cells, colouring the label at the selected position deep
 * orange and the rest black, with both colours resolved once in the constructor. Each inflated
 * cell gets a StringViewHolder in its tag, so recycled cells reuse their TextView.
 */
package cn.com.beltano.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.beltano.logistics.driver.R;

public class StringArrayAdapter extends BaseAdapter {
	private StringViewHolder holder = null;
	private LayoutInflater inflater;
	private Context context;
	private String[] items;
	/**
	 * Starts at 0, so the first string is highlighted until setSelected changes it; a value
	 * outside the array highlights no cell.
	 */
	private int selected;
	private int selectedColor = 0;
	private int normalColor = 0;

	public StringArrayAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		// This system service is the same LayoutInflater that LayoutInflater.from returns.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedColor = this.context.getResources().getColor(
				R.color.text_color_deep_orange);
		normalColor = this.context.getResources().getColor(R.color.black);
	}

	// 设置选中项
	public void setSelected(int i) {
		this.selected = i;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_view_item_choose, null);
			holder = new StringViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tvItemName);
			convertView.setTag(holder);

		} else {
			holder = (StringViewHolder) convertView.getTag();
		}

		if (selected == position) {
			holder.label.setTextColor(selectedColor);
		} else {
			holder.label.setTextColor(normalColor);
		}

		holder.label.setText(items[position]);

		return convertView;
	}

}
