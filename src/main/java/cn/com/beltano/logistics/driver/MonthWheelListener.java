/*
 * Stores the month picked on TimePickerPopup's month wheel in the popup's static selectedMonth.
 */
package cn.com.beltano.logistics.driver;

import cn.com.beltano.logistics.view.OnWheelViewListener;

import com.lidroid.xutils.util.LogUtils;

class MonthWheelListener extends OnWheelViewListener {
    final TimePickerPopup popup;

    MonthWheelListener(TimePickerPopup timePickerPopup) {
        popup = timePickerPopup;
    }

    @Override
	public void onSelected(int selectedIndex, String item) {
	    // Drops the trailing 月 character, so "10月" becomes "10", the form that
	    // DatePopupConfirmListener shows.
	    TimePickerPopup.selectedMonth=item.substring(0, item.length()-1);
	    LogUtils.i(item); // 获得滚轮上面选中item的文字内容
	    LogUtils.i(selectedIndex+""); // 获得滚轮上面选中item的下标
	}
}
