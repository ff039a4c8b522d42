/*
 * Loads the signed-in user's stored profile into an edit form, lets the user pick a new head
 * image, then checks the input and posts the profile to the server. On save, saveInfo copies the
 * form into instance fields and validates them. It then either posts at once through
 * submitUserInfo with the stored photo URL, or first uploads the picked image through
 * uploadHeadImage, whose UploadPhotoCallback is given this activity. The picked image is shared
 * through the static ImageUtils.imagePath: onActivityResult and showHeadImage use it, the save
 * flow branches on it, and onDestroy clears it.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.ImageUtils;
import cn.com.beltano.logistics.view.CircleImageView;
import cn.com.beltano.logistics.view.LoadingDialog;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.Calendar;

public class EditPersonalInfoActivity extends BaseActivity {
	/**
	 * Alias of this activity, used wherever a Context is needed for toasts and the loading dialog.
	 */
	Context context = EditPersonalInfoActivity.this;

	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	@ViewInject(R.id.civHeadImg)
	private CircleImageView headImage;
	@ViewInject(R.id.etUserName)
	private EditText userNameEdit;
	@ViewInject(R.id.rgSex)
	private RadioGroup sexGroup;
	@ViewInject(R.id.rbMan)
	private RadioButton manRadio;
	@ViewInject(R.id.rbWoman)
	private RadioButton womanRadio;
	@ViewInject(R.id.etTelephone)
	private EditText telephoneEdit;
	@ViewInject(R.id.llCompanyName)
	private LinearLayout companyLayout;
	@ViewInject(R.id.etCompanyName)
	private EditText companyNameEdit;
	@ViewInject(R.id.etContactEmail)
	private EditText contactEmailEdit;
	@ViewInject(R.id.etContactQQ)
	private EditText contactQqEdit;
	@ViewInject(R.id.etRegisterTime)
	private EditText registerTimeEdit;
	
	/**
	 * These fields carry the profile from initData to submitUserInfo. saveInfo overwrites the
	 * editable ones from the form, while userId, phone, password and roleId come only from
	 * preferences.
	 */
	private String userId = null;
	private String userName = null;
	private String phone = null;
	private String password = null;
	private String roleId;
	private String sex = null;
	private String contactTelephone = null;
	private String companyName = null;
	private String contactEmail = null;
	private String contactQq = null;
	private String headPhotoUrl = null;
	SharedPreferences prefs;
	LoadingDialog progressDialog;
	/**
	 * A new popup is built on each change-head click and kept here.
	 */
	private ImageChoosePopup headImagePopup;

	private void initData() {
		// Must run first, because every @ViewInject field used below stays null until injection.
		ViewUtils.inject(this);

		titleView.setText(R.string.title_edit_personalinfo);
		// Built once and shown in saveInfo; touching outside it does not dismiss it.
		progressDialog = new CommonUtils(context).createLoadingDialog(context,
				"正在保存...");
		progressDialog.setCanceledOnTouchOutside(false);
		prefs = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		// An empty stored URL falls back to the default head drawable.
		headPhotoUrl = prefs.getString("head_photo_url", "");
		if (TextUtils.isEmpty(headPhotoUrl)) {
			headImage.setImageResource(R.drawable.img_default_head_image);
		} else {
			ImageUtils.showImage(context, headImage, headPhotoUrl);
		}
		userId = prefs.getString("user_id", null);
		phone = prefs.getString("phone", null);
		password = prefs.getString("password", null);
		roleId = prefs.getString("role_id", null);
		userName = prefs.getString("user_name", "");
		sex = prefs.getString("sex", null);
		contactTelephone = prefs.getString("contact_telephone", "");
		contactEmail = prefs.getString("contact_email", "");
		contactQq = prefs.getString("contact_qq", "");
		String createTime = prefs.getString("create_time", "");

		// 初始化电话号码
		telephoneEdit.setText(contactTelephone);

		userNameEdit.setEnabled(true);
		userNameEdit.requestFocus();

		// 该角色需要填写公司名称
		if ("4e42ec1f537f4644a3bfc820eddeb5f5".equals(roleId)) {
			companyLayout.setVisibility(View.VISIBLE);
			companyNameEdit.setEnabled(true);
			String companyNameValue = prefs.getString("company_name", "");
			companyNameEdit.setText(companyNameValue);
			String status = prefs.getString("status", "0");
			if ("2".equals(status) || "1".equals(status)) {
				companyNameEdit.setEnabled(false);
			}
		}

		// Any value other than "1" or "0", including null, checks the man button.
		if ("1".equals(sex)) {
			manRadio.setChecked(true);
		} else if ("0".equals(sex)) {
			womanRadio.setChecked(true);
		} else {
			manRadio.setChecked(true);
		}

		if (!TextUtils.isEmpty(createTime)) {
			// Assumes the stored time has at least ten characters and keeps the date part with
			// slashes, e.g. "YYYY-MM-DD hh:mm" becomes "YYYY/MM/DD"; a shorter non-empty value
			// makes substring throw.
			registerTimeEdit.setText(createTime.substring(0, 10).replace("-",
					"/"));
		}
		if (!TextUtils.isEmpty(userName)) {
			userNameEdit.setText(userName);
		}
		if (!TextUtils.isEmpty(contactEmail)) {
			contactEmailEdit.setText(contactEmail);
		}
		if (!TextUtils.isEmpty(contactQq)) {
			contactQqEdit.setText(contactQq);
		}
	}

	/**
	 * 提交个人信息到后台
	 */
	final void submitUserInfo(String photoUrl) {
		// The body is built from instance fields, so saveInfo must have copied the form first.
		// USERNAME and PHONE both carry the stored phone, and photoUrl is either the stored URL or
		// the one from the upload.
		RequestParams params = new RequestParams();
		params.addBodyParameter("USER_ID", userId);
		params.addBodyParameter("PASSWORD", password);
		params.addBodyParameter("PHONE", phone);
		params.addBodyParameter("USERNAME", phone);
		params.addBodyParameter("REALUSERNAME", userName);
		params.addBodyParameter("SEX", sex);
		params.addBodyParameter("COMPANYNAME", companyName);
		params.addBodyParameter("TELEPHONE", contactTelephone);
		params.addBodyParameter("EMAIL", contactEmail);
		params.addBodyParameter("QQ", contactQq);
		params.addBodyParameter("HEADPHOTOURL", photoUrl);

		String url = getString(R.string.server_url) + "api/wlpt/user/editUserInfo?";
		LogUtils.i(url);
		// 60000 ms timeout, with a 10-second cache expiry set on this HttpUtils instance only.
		HttpUtils http = new HttpUtils(60000);

		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpMethod.POST, url, params, new UpdateInfoCallback(this));
	}

	private void saveInfo() {
		// 进行保存动作
		userName = userNameEdit.getText().toString().trim();
		// Checked man gives "1"; any other state, including nothing checked, gives "0".
		if (R.id.rbMan == sexGroup.getCheckedRadioButtonId()) {
			sex = "1";
		} else {
			sex = "0";
		}
		contactTelephone = telephoneEdit.getText().toString().trim();
		companyName = companyNameEdit.getText().toString().trim();
		contactEmail = contactEmailEdit.getText().toString().trim();
		contactQq = contactQqEdit.getText().toString().trim();

		// Checks run in order and stop at the first failure with a toast: name, sex, email format
		// if given, telephone as mobile or landline if given, then company name for the fixed
		// role.
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(context, "请输入用户名！", Toast.LENGTH_SHORT).show();
			userNameEdit.requestFocus();
		} else if (TextUtils.isEmpty(sex)) {
			Toast.makeText(context, "请选择性别！", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(contactEmail)
				&& !CommonUtils
						.matchesRegex(
								"^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$",
								contactEmail)) {
			// The pattern wants runs of letters or digits, each optionally followed by one '-',
			// '|' or '.', ending in a letter or digit before '@'. After '@' it wants dot-ended
			// labels and a final part of two or more letters, so "a.b@x-y.com" passes and "a@b"
			// fails.
			Toast.makeText(context, "联系邮箱输入有误", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(contactTelephone)&&
				!CommonUtils.isMobile(contactTelephone)&&!CommonUtils.isLandline(contactTelephone)) {
			Toast.makeText(context, "电话号码输入有误!", Toast.LENGTH_SHORT).show();
		} else if ("4e42ec1f537f4644a3bfc820eddeb5f5".equals(roleId)
				&& TextUtils.isEmpty(companyName)) {
			Toast.makeText(context, "请输入公司名称！", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is shown before either branch, so both the direct submit and the upload
			// path start with it visible.
			progressDialog.show();
			// An empty path means no new image was picked, so the stored URL is resent unchanged.
			if (TextUtils.isEmpty(ImageUtils.imagePath)) {
				submitUserInfo(headPhotoUrl);
			} else { // 先上传图片
				uploadHeadImage();
			}
		}
	}

	private void uploadHeadImage() {
		// 上传头像图片
		RequestParams params = new RequestParams();
		File file = new File(ImageUtils.imagePath);
		// If the picked file is gone, the save still goes ahead with the stored URL instead of
		// failing.
		if (file.exists()) {
			params.addBodyParameter("UserHeadImage", file);
			String url = getString(R.string.server_url) + "api/common/upload?";
			HttpUtils http = new HttpUtils(60000);
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpMethod.POST, url, params, new UploadPhotoCallback(
					this));
		} else {
			submitUserInfo(headPhotoUrl);
		}
	}

	/**
	 * 将图片显示到图像组件上
	 */
	private void showHeadImage() {
		// decodeFile returns null for an unreadable file, and setImageBitmap(null) then leaves the
		// view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(ImageUtils.imagePath);
		headImage.setImageBitmap(bitmap);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set on every result before the switch, so handlePickedImage sees cropping enabled and
		// onDestroy later deletes files with this suffix.
		ImageUtils.cropping = true; // 裁剪
		ImageUtils.fileSuffix = "IMG_UserHead";
		Uri uri = null; // 图片uri
		switch (requestCode) {
		case 0: // 相机
			// A camera result is used unless it was cancelled, and only when ImageUtils.cameraUri
			// was set.
			if (resultCode != RESULT_CANCELED && ImageUtils.cameraUri != null) {
				uri = ImageUtils.cameraUri;
				ImageUtils.handlePickedImage(this, uri);
				showHeadImage();
			}
			break;
		case 1: // 相册/图库
			if (data != null && data.getData() != null) {
				uri = data.getData();
				ImageUtils.handlePickedImage(this, uri);
				showHeadImage();
			}
			break;
		case 4: // 裁剪返回
			// A crop result without cropUri or data clears the path, so a later save falls back to
			// the stored photo URL.
			if (ImageUtils.cropUri != null && data != null) {
				showHeadImage();
			} else {
				ImageUtils.imagePath = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Time of the last accepted click; rejected clicks do not update it.
	 */
	private long lastClickTime = 0;

	@OnClick({ R.id.btnLeft, R.id.btnChangeHeadImg, R.id.btnSaveEdit })
	public void onClick(View view) {
		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
		// Any click within 2000 ms of the last accepted one is dropped, the back button included.
		// For example, clicks at 1000 and 2500 ms differ by 1500, so the second click does
		// nothing.
		if (currentTimeMillis - lastClickTime > 2000) {
			lastClickTime = currentTimeMillis;
			switch (view.getId()) {
			case R.id.btnChangeHeadImg:
				headImagePopup = new ImageChoosePopup(this);
				headImagePopup
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// The popup is anchored to the bottom centre of the editLinear view.
				headImagePopup.showAtLocation((View) findViewById(R.id.editLinear),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.btnSaveEdit:
				saveInfo();
				break;
			case R.id.btnLeft:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personalinfo);

		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes image files that match the suffix and path, then clears the static path so the
		// next screen does not reuse this pick.
		ImageUtils.deleteMatchingFiles(ImageUtils.fileSuffix,
				ImageUtils.imagePath);
		ImageUtils.imagePath = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen here, and super still receives the event afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// FlowerCollector is paused here and resumed in onResume, keeping its calls paired with
		// the lifecycle.
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}
}
