/*
 * Dismisses a BankTypePopup when a touch is released above the top of its pop_layout view,
 * measured in the touched view's coordinates.
 */
package cn.com.beltano.logistics.driver;

import android.view.MotionEvent;
import android.view.View;

/*
 * 点击外部消失事件
 */
class BankTypePopupTouchListener implements android.view.View.OnTouchListener {  
	final BankTypePopup popup;
	
    BankTypePopupTouchListener(BankTypePopup popup) {
        this.popup = popup;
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
        // Returning true consumes every event this listener receives.
        return true;  
    }  
}
