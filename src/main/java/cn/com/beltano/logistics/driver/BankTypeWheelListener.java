/*
 * Writes the bank type picked on the wheel into the shared static BankTypePopup.selection and logs
 * it.
 */
package cn.com.beltano.logistics.driver;

import cn.com.beltano.logistics.view.OnWheelViewListener;

import com.lidroid.xutils.util.LogUtils;

/** 银行类型列表选中监听*/
class BankTypeWheelListener extends OnWheelViewListener {
    final BankTypePopup owner;

    BankTypeWheelListener(BankTypePopup bankTypePopup) {
        owner = bankTypePopup;
    }

    @Override
	public void onSelected(int selectedIndex, String item) {
		// The stored index is two less than the wheel's, so wheel index 2 gives selection 0.
		BankTypePopup.selection = selectedIndex - 2;
		LogUtils.i(selectedIndex + "   " + item);
	}
}
