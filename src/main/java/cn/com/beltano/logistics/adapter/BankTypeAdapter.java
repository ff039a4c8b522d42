/*
 * Fills a spinner-style list with one text row per element of items, showing the element itself as
 * the row text. A row is inflated only when no recycled view is offered, and its TextView is then
 * cached in a BankTypeViewHolder stored as the view's tag, so recycled rows skip the lookup.
 */
package cn.com.beltano.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.beltano.logistics.driver.R;

import java.util.ArrayList;

public class BankTypeAdapter extends BaseAdapter {
	ArrayList items;
	Context context;
	LayoutInflater inflater;
	
	public BankTypeAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
		
		BankTypeViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_view_item_spinner, null);
			holder = new BankTypeViewHolder(this);
			holder.typeView = (TextView)convertView.findViewById(R.id.tvBankType);
			convertView.setTag(holder);
		} else {
			holder = (BankTypeViewHolder)convertView.getTag();
		}
		
		// Elements must be CharSequence values such as String; any other type fails this cast.
		holder.typeView.setText((CharSequence)items.get(position));
		
		return convertView;
	}

}
