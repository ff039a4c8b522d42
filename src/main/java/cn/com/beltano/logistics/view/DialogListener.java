package cn.com.beltano.logistics.view;

/**
 * 对话框按钮监听: the buttons of VerifyCodeDialog.
 */
public interface DialogListener {

	/** 取消 */
	void onCancel();

	/** 确定, with the text entered. */
	void onConfirm(String code);
}
