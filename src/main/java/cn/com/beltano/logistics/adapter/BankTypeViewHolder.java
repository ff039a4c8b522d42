/*
 * Caches a row's bank-type TextView and the adapter that created it.
 */
package cn.com.beltano.logistics.adapter;

import android.widget.TextView;

// 银行类型Adapter Holder
public class BankTypeViewHolder {
	TextView typeView;

	final BankTypeAdapter owner;

	public BankTypeViewHolder(BankTypeAdapter owner) {
		this.owner = owner;
	}
	
}
