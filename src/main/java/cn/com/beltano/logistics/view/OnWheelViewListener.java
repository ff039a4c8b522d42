package cn.com.beltano.logistics.view;

/**
 * 滚轮选中监听 of WheelView; subclasses override onSelected.
 */
public class OnWheelViewListener {

	/**
	 * Called when the wheel comes to rest on an item.
	 * 
	 * @param selectedIndex index in the wheel's rows, counting the offset's blank rows
	 * @param item the text of that row
	 */
	public void onSelected(int selectedIndex, String item) {
	}
}
