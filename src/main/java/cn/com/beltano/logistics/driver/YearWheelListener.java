/*
 * Stores the year picked on TimePickerPopup's year wheel in the popup's static selectedYear.
 */
package cn.com.beltano.logistics.driver;

import cn.com.beltano.logistics.view.OnWheelViewListener;

import com.lidroid.xutils.util.LogUtils;

class YearWheelListener extends OnWheelViewListener {
    final TimePickerPopup popup;

    YearWheelListener(TimePickerPopup timePickerPopup) {
        popup = timePickerPopup;
    }

    @Override
	public void onSelected(int selectedIndex, String item) {
        // Removes the trailing 年, so "2015年" becomes "2015", the form that
        // DatePopupConfirmListener copies.
        TimePickerPopup.selectedYear=item.substring(0, item.length()-1);
        LogUtils.i(item); // 获得滚轮上面选中item的文字内容
        LogUtils.i(selectedIndex+""); // 获得滚轮上面选中item的下标
    }
}
