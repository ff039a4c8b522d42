/*
 * Caches a grid cell's label TextView and the adapter that created it.
 */
package cn.com.beltano.logistics.adapter;

import android.widget.TextView;

public class StringViewHolder {

	TextView label;

	final StringArrayAdapter owner;

	public StringViewHolder(StringArrayAdapter owner) {
		this.owner = owner;
	}
}
