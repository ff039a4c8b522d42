/*
 * Caches the five text views of an order-summary row, looked up by id once, so later binds skip
 * findViewById.
 */
package cn.com.beltano.logistics.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.beltano.logistics.driver.R;

class SummaryHolder {
    TextView time;
    TextView startAddress;
    TextView toAddress;
    TextView orderState;
    TextView totalCost;

    public SummaryHolder(View view){
        time=(TextView) view.findViewById(R.id.tvTime);
        startAddress=(TextView) view.findViewById(R.id.tvStartAddress);
        toAddress=(TextView) view.findViewById(R.id.tvToAddress);
        orderState=(TextView) view.findViewById(R.id.tvOrderState);
        totalCost=(TextView) view.findViewById(R.id.tvTotalCost);
    }
}
