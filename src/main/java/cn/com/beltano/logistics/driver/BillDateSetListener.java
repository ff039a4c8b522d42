/*
 * Applies a date chosen in a DatePickerDialog to the bill query screen's year and month labels
 * and, if no load is running, restarts the bill list from page 1.
 */
package cn.com.beltano.logistics.driver;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BillDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BillQueryActivity activity;

    BillDateSetListener(BillQueryActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.tvYear.setText(year+"年");
		// DatePicker months count from 0, so one is added: January arrives as 0 and is shown as 1.
		activity.tvMonth.setText((monthOfYear + 1)+"");
		// The same reload sequence as the time picker confirm, guarded by canLoad.
		if (activity.canLoad) {// TODO 为了防止刷新数据的时候又刷新数据
			activity.canLoad = false;
			activity.dataList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.currentPage = 1;
			activity.rbDetail.setChecked(true);
			activity.initParams();
		}
	}
}
