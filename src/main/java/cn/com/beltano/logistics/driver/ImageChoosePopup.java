/*
 * Full-width popup that offers to get an image either from the camera or by picking one, built
 * from the image_choose_dialog layout. One constructor wires the plain click and touch listeners.
 * The other also shows a credential label and wires the Credential listener set, which behaves the
 * same way. Each listener reaches back through the package-visible activity and contentView
 * fields. The static photo, pick and cancel view fields are reassigned by both constructors and
 * the credential ones only by the second, so they refer to the latest popup that set them.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ImageChoosePopup extends PopupWindow {
    public static TextView credentialsView;
    public static View credentialsValueView;
    public static TextView photoGraphView;
    public static TextView phoneChooseView;
    public static TextView cancelView;
    /**
     * Kept for the listeners, which start the camera or picker against this activity.
     */
    Activity activity;
    /**
     * Inflated root; the touch listeners look up pop_img_layout in it to find the dismiss
     * boundary.
     */
    View contentView;

    /**
     * Plain variant: the credentials label and value views keep whatever visibility the layout
     * gives them.
     */
    @SuppressWarnings("deprecation")
    public ImageChoosePopup(Activity activity) {
        super(activity);
        this.activity=activity;

        // Inflated with a null parent, so the layout root's layout params are not applied;
        // setWidth and setHeight below decide the popup's size.
        contentView = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_choose_dialog, null);

        //获取image_choose_dialog中的控件
        photoGraphView = (TextView) contentView.findViewById(R.id.tvPhotoGraph);
        phoneChooseView = (TextView) contentView
                .findViewById(R.id.tvPhoneChoose);
        cancelView = (TextView) contentView
                .findViewById(R.id.tvCancel);

        photoGraphView.setOnClickListener(new PhotoGraphClickListener(this));
        phoneChooseView.setOnClickListener(new PhoneChooseClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new ImageChoosePopupTouchListener(this));


    }

    /**
     * Credential variant: the credentials text becomes the label, and both credential views are
     * made visible.
     */
    @SuppressWarnings("deprecation")
    public ImageChoosePopup(Activity activity, String credentials) {
        super(activity);
        this.activity=activity;
        contentView = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.image_choose_dialog, null);
        credentialsView = (TextView) contentView.findViewById(R.id.tvCredentials);
        credentialsValueView = contentView.findViewById(R.id.creVal);
        photoGraphView = (TextView) contentView.findViewById(R.id.tvPhotoGraph);
        phoneChooseView = (TextView) contentView
                .findViewById(R.id.tvPhoneChoose);
        cancelView = (TextView) contentView
                .findViewById(R.id.tvCancel);

        credentialsView.setVisibility(View.VISIBLE);
        credentialsValueView.setVisibility(View.VISIBLE);

        credentialsView.setText(credentials);
        photoGraphView.setOnClickListener(new CredentialPhotoGraphClickListener(this));
        phoneChooseView.setOnClickListener(new CredentialPhoneChooseClickListener(this));
        cancelView.setOnClickListener(new CredentialCancelClickListener(this));

        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        contentView.setOnTouchListener(new CredentialPopupTouchListener(this));

    }




}
