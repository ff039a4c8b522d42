/*
 * Holds the label TextView of one choice cell, kept in that cell's view tag.
 */
package cn.com.beltano.logistics.adapter;

import android.widget.TextView;

// 网格选择项的Adapter Holder
class ChoiceViewHolder {
	public TextView label;
}
