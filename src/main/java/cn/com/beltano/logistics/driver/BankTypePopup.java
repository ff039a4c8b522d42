/*
 * Builds a full-width, focusable popup holding a wheel of bank-type strings, a back button and an
 * OK button. The caller's click listener decides what OK does. Back, touch and wheel events go to
 * separate listener classes that each get this popup. The wheel and the selection index are
 * static, so they are shared by every instance.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.com.beltano.logistics.view.WheelView;

import java.util.Arrays;
import java.util.List;

public class BankTypePopup extends PopupWindow {

    View contentView; // 窗体的内容Content
    private Button backButton;
    private Button okButton;
    private Context context;
    /**
     * Static, so each new popup overwrites it and outside readers reach the wheel of the most
     * recently built instance.
     */
    public static WheelView bankTypeWheel;
    public static int selection;

    public BankTypePopup(Activity context, View.OnClickListener onClickListener,
                         final String[] dataArray) {
        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.contentView = mLayoutInflater.inflate(R.layout.alert_banktype_dialog, null);
        bankTypeWheel = (WheelView) contentView.findViewById(R.id.wvBankType);
        backButton = (Button) contentView
                .findViewById(R.id.btnBack);
        okButton = (Button) contentView.findViewById(R.id.btnOk);

        // 银行类型选择
        bankTypeWheel.setOffset(2);
        // Arrays.asList gives a fixed-size list backed by dataArray, and setSeletion(0) then
        // starts the wheel on the first entry.
        List<String> bankTypeArray = Arrays.asList(dataArray);
        bankTypeWheel.setItems(bankTypeArray);
        bankTypeWheel.setSeletion(0);
        // 按钮确定
        okButton.setOnClickListener(onClickListener);

        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹窗的width
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的Height
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获取焦点
        this.setFocusable(true);
        // 设置PopupWindow的背景颜色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // A background drawable is set so the popup has the translucent dark backdrop; 0xb0000000
        // is ARGB black with alpha 0xb0.
        this.setBackgroundDrawable(dw);
        // 设置PopupWindow的Touch事件
        contentView.setOnTouchListener(new BankTypePopupTouchListener(this));

        // The back and wheel callbacks receive this popup rather than the activity, so they work
        // on this instance.
        backButton.setOnClickListener(new DialogDismissListener(this));
        bankTypeWheel.setOnWheelViewListener(new BankTypeWheelListener(this));
    }
}
