/*
 * Dismisses the DeleteConfirmPopup when a touch is released above the top of its pop_layout area.
 */
package cn.com.beltano.logistics.driver;

import android.view.MotionEvent;
import android.view.View;

/** 弹出框点击监听，点击空白区域dismiss*/
class PopupOutsideTouchListener implements View.OnTouchListener{
	
	final DeleteConfirmPopup popup;
    PopupOutsideTouchListener(DeleteConfirmPopup deleteConfirmPopup) {
        popup = deleteConfirmPopup;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){ 
            if(y<height){ 
            	popup.dismiss();
            } 
        } 
        // Returns true for every event, so all touches on the content view are consumed, including
        // those inside the dialog body.
        return true;  
    } 
}
