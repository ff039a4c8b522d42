/*
 * Confirms the year and month chosen in TimePickerPopup: it copies the popup's static selections
 * into the bill query activity, updates the labels, reloads the list from page 1 when allowed and
 * closes the window.
 */
package cn.com.beltano.logistics.driver;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;

/**
 * 选择日期的确认点击事件
 */
class DatePopupConfirmListener implements View.OnClickListener {
    final BillQueryActivity activity;

    DatePopupConfirmListener(BillQueryActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		// These are the static strings set by the year and month wheel listeners, already without
		// the 年 and 月 suffix, for example "3" for 3月.
		activity.year=TimePickerPopup.selectedYear;
		activity.month=TimePickerPopup.selectedMonth;
		LogUtils.i("year = " + activity.year + "month = " + activity.month);
		activity.tvYear.setText(activity.year+"年");
		activity.tvMonth.setText(String.valueOf(activity.month));
		// canLoad is cleared here, so a reload cannot start again while another is running.
		if (activity.canLoad) {// TODO 为了防止刷新数据的时候又刷新数据
			activity.canLoad = false;
			activity.dataList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.currentPage = 1;
			activity.rbDetail.setChecked(true);
			activity.initParams();
		}
		// The window is dismissed even when no reload starts.
		activity.window.dismiss();
	}
}
