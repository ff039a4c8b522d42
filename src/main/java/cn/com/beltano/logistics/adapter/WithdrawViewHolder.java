/*
 * Plain holder for a withdrawal row's three TextViews, filled in by WithdrawAdapter.
 */
package cn.com.beltano.logistics.adapter;

import android.widget.TextView;

// 提现记录
class WithdrawViewHolder {

	TextView timeView, stateView, moneyView;

}
