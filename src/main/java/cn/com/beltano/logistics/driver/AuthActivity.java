/*
 * Drives the driver verification form: it fills the fields and four photo slots from the user-info
 * shared preferences, checks the input, and posts it to the server. Each photo is shown from a
 * file in the app's external pictures folder, or downloaded there first if that file is missing. A
 * status of "1" or "2" locks the form and hides the apply controls; any status other than "0" also
 * asks the server for stored verification data. Photos picked in this session are kept in
 * pickedImagePaths and clear imagesUploaded, so the next submit uploads them before the
 * verification request. Server replies go to the callback objects built here.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.com.beltano.logistics.constants.CarType;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.ImageUtils;
import cn.com.beltano.logistics.view.LoadingDialog;

public class AuthActivity extends BaseActivity {
    /**
     * Verification status read from preferences in init; the default "0" means no server query,
     * and only "1" and "2" lock the form.
     */
    private String status = "0";
    @ViewInject(R.id.tvTitle)
    private TextView titleText;
    @ViewInject(R.id.etRealName)
    private EditText realNameEdit;
    @ViewInject(R.id.etIDCardNum)
    private EditText idCardEdit;
    @ViewInject(R.id.tvCarNumberHead)
    private TextView carNumberHeadText;
    @ViewInject(R.id.etCarNumber)
    private EditText carNumberEdit;
    @ViewInject(R.id.tvCarType)
    private TextView carTypeText;
    @ViewInject(R.id.etCarLength)
    private EditText carLengthEdit;
    @ViewInject(R.id.etLoadWeight)
    private EditText loadWeightEdit;
    @ViewInject(R.id.etVolume)
    private EditText volumeEdit;
    @ViewInject(R.id.llCarNumberHead)
    private LinearLayout carNumberHeadLayout;
    @ViewInject(R.id.llCarType)
    private LinearLayout carTypeLayout;
    @ViewInject(R.id.ivIDCard)
    private ImageView idCardImage;
    @ViewInject(R.id.ivDriverLic)
    private ImageView driverLicImage;
    @ViewInject(R.id.ivDrivingLic)
    private ImageView drivingLicImage;
    @ViewInject(R.id.ivCarDriver)
    private ImageView carDriverImage;
    @ViewInject(R.id.cbAgreeAgreement)
    private CheckBox agreeCheckBox;
    @ViewInject(R.id.llApply)
    private LinearLayout applyLayout;
    @ViewInject(R.id.llAuthSimple)
    private LinearLayout authSimpleLayout;
    private ImageChoosePopup photoPopup;

    Context context = this;
    LoadingDialog loadingDialog = null;
    /**
     * Time of the last accepted click in milliseconds; starting at 0 means the first click always
     * passes the two-second check.
     */
    private long lastClickTime = 0;
    private String[] driverNames = null;

    /**
     * These four strings each name one photo slot. They are keys in both maps, values of
     * ImageUtils.fileSuffix, and body parameter names in the upload and submit requests.
     */
    private final String localPhotoKey = "SLOCALPHOTO";
    private final String driverLicKey = "DRIVERLICIMG";
	private final String travelLicKey = "TRAVELLICIMG";
	private final String carDriverKey = "CARDRIVERIMG";
	
    private SharedPreferences prefs;
    private String realName;
    private String idCardNumber;
    private String carNumber;
    private String carType;
    private String carLength;
    private String loadWeight;
    private String volume;

	/**
	 * Maps a slot key to the image name stored in preferences; an empty string means no stored
	 * photo.
	 */
	Map imagePaths = new HashMap();
	/**
	 * Maps a slot key to the local file path of a photo picked in this session; only slots picked
	 * so far have entries.
	 */
	private Map pickedImagePaths = new HashMap();

    /**
     * A file that cannot be decoded gives a null bitmap, which leaves the view unchanged, and a
     * key matching no slot is ignored.
     */
    final void showImage(String imageKey, String imagePath) {
        Bitmap bm = BitmapFactory.decodeFile(imagePath);
        if (bm != null) {
            if (localPhotoKey.equals(imageKey)) {
                idCardImage.setImageBitmap(bm);
            } else if (driverLicKey.equals(imageKey)) {
                driverLicImage.setImageBitmap(bm);
            } else if (travelLicKey.equals(imageKey)) {
                drivingLicImage.setImageBitmap(bm);
            } else if (carDriverKey.equals(imageKey)) {
                carDriverImage.setImageBitmap(bm);
            }
        }
    }

    /**
     * Views are injected first because every later step uses them. The status must be read before
     * populateFields, which uses it to decide whether to lock the form.
     */
    private void init() {
    	ViewUtils.inject(this);
        titleText.setText("司机认证");

        loadingDialog = new CommonUtils(this.context).createLoadingDialog(context, "提交认证中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        
        prefs = getSharedPreferences(PrefKeys.userInfoPrefName, MODE_PRIVATE);
        status = prefs.getString("status", "0");

        // The three size fields get AuthAmountWatcher listeners, but they are disabled at the end,
        // so only the car type result in onActivityResult fills them.
        addValidationWatcher(carLengthEdit);
        addValidationWatcher(loadWeightEdit);
        addValidationWatcher(volumeEdit);

        populateFields();
        // 查询认证信息
        if (!"0".equals(status)) {
            queryAuthStatus();
        }
        carLengthEdit.setEnabled(false);
        loadWeightEdit.setEnabled(false);
        volumeEdit.setEnabled(false);
    }

    /**
     * The file is saved under the same name in the same folder that populateFields checks, so a
     * later visit shows the local copy and does not download it again. The callback gets the slot
     * key and path so it can display the result; an empty name does nothing.
     */
    private void downloadImage(String imageKey, String name) {
        if (!TextUtils.isEmpty(name)) {
            String url = getString(R.string.server_imgurl) + "upload/" + name;
            String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + name;
            // 60-second timeout and 10-second cache expiry; the same settings are used for every
            // request in this class.
            HttpUtils httpUtils = new HttpUtils(60 * 1000);
            httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
            httpUtils.download(url, filePath, true, false, new DownloadImageCallback(this, imageKey, filePath));
        }
    }

    /**
     * Status "1" or "2" makes all inputs and photos unfocusable or unclickable and hides the apply
     * controls. Any other status shows them.
     */
    final void populateFields() {
		if (!("1".equals(status) || "2".equals(status))) {
			applyLayout.setVisibility(View.VISIBLE);
			authSimpleLayout.setVisibility(View.VISIBLE);
        } else {
            realNameEdit.setFocusable(false);
            idCardEdit.setFocusable(false);
            carNumberHeadLayout.setClickable(false);
            carNumberEdit.setFocusable(false);
            carTypeLayout.setClickable(false);
            carLengthEdit.setFocusable(false);
            loadWeightEdit.setFocusable(false);
            volumeEdit.setFocusable(false);
            idCardImage.setClickable(false);
            driverLicImage.setClickable(false);
            drivingLicImage.setClickable(false);
    		carDriverImage.setClickable(false);
    		applyLayout.setVisibility(View.GONE);
            authSimpleLayout.setVisibility(View.GONE);
        }
		realNameEdit.setText(prefs.getString("name", ""));
		idCardEdit.setText(prefs.getString("idcard_num", ""));
		carNumber = prefs.getString("car_number", "");
		// A stored plate is split after its first character. For example "XB12345" puts "X" in the
		// head text and "B12345" in the edit box; submitForm joins them back together.
		if (!TextUtils.isEmpty(carNumber)) {
			carNumberHeadText.setText(carNumber.substring(0, 1));
			carNumberEdit.setText(carNumber.substring(1, carNumber.length()));
		}
		carTypeText.setText(prefs.getString("car_type", ""));
		carLengthEdit.setText(prefs.getString("car_length", ""));
		loadWeightEdit.setText(prefs.getString("car_load_weight", ""));
		volumeEdit.setText(prefs.getString("car_volume", ""));

		imagePaths.put(localPhotoKey, prefs.getString("idcard_img", ""));
		imagePaths.put(driverLicKey, prefs.getString("driver_image", ""));
		imagePaths.put(travelLicKey, prefs.getString("driving_image", ""));
		imagePaths.put(carDriverKey, prefs.getString("car_driver_image", ""));

		// Empty names are skipped. A name whose file exists is shown at once; any other name is
		// downloaded, and the download callback shows it later.
		Set<Map.Entry> entrySet = imagePaths.entrySet();  
        for(Map.Entry entry: entrySet) {  
        	String imageKey = (String)entry.getKey();
        	String imageName = (String)entry.getValue();
        	if (!TextUtils.isEmpty(imageName)) {
        		String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + imageName;
        		File aFile = new File(filePath);
        		if (aFile.exists()) {
        			showImage(imageKey, filePath);
        		} else {
            		downloadImage(imageKey, imageName);
            	}
            }
        }
    }
    
    /**
     * Checks run in order and only the first failure shows a toast, so the user fixes one problem
     * at a time. Passing every check leads to either the upload or the direct submit.
     */
    private void submitForm() {
        realName = realNameEdit.getText().toString().trim();
        idCardNumber = idCardEdit.getText().toString().trim();
        String carNumberHead = carNumberHeadText.getText().toString().trim();
        carNumber = carNumberEdit.getText().toString().trim();
        carType = carTypeText.getText().toString().trim();
        carLength = carLengthEdit.getText().toString().trim();
        loadWeight = loadWeightEdit.getText().toString().trim();
        volume = volumeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
			Toast.makeText(context, "真实姓名不能为空！", Toast.LENGTH_SHORT).show();
		}  else if (!CommonUtils.isChineseName(realName)) {
			Toast.makeText(context, "真实姓名只能为汉字！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(idCardNumber)) {
			Toast.makeText(context, "身份证号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isValidIdCard(idCardNumber)) {
			Toast.makeText(context, "身份证号码输入有误！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(carNumber)) {
			Toast.makeText(context, "车牌号不能为空！", Toast.LENGTH_SHORT).show();
			carNumberEdit.requestFocus();
		} else if (!CommonUtils.isValidCarNumber(carNumber = carNumberHead + carNumber)) {
			Toast.makeText(context, "车牌号码输入有误", Toast.LENGTH_SHORT).show();
			carNumberEdit.requestFocus();
		} else if (TextUtils.isEmpty(carType)) {
			Toast.makeText(context, "车辆类型不能为空！", Toast.LENGTH_SHORT).show();
			carTypeText.requestFocus();
		} else if (TextUtils.isEmpty(carLength)) {
			Toast.makeText(context, "车辆长度不能为空！", Toast.LENGTH_SHORT).show();
			carLengthEdit.requestFocus();
		} else if (TextUtils.isEmpty(loadWeight)) {
			Toast.makeText(context, "车辆载重不能为空！", Toast.LENGTH_SHORT).show();
			loadWeightEdit.requestFocus();
		} else if (TextUtils.isEmpty(volume)) {
			Toast.makeText(context, "车辆体积不能为空！", Toast.LENGTH_SHORT).show();
			volumeEdit.requestFocus();
        } else if (TextUtils.isEmpty((String)pickedImagePaths.get(localPhotoKey)) && TextUtils.isEmpty((String)imagePaths.get(localPhotoKey))) {
            Toast.makeText(context, "请上传身份证照片！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty((String)pickedImagePaths.get(driverLicKey)) && TextUtils.isEmpty((String)imagePaths.get(driverLicKey))) {
            Toast.makeText(context, "请上传驾驶证照片！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty((String)pickedImagePaths.get(travelLicKey)) && TextUtils.isEmpty((String)imagePaths.get(travelLicKey))) {
            Toast.makeText(context, "请上传行驶证照片！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty((String)pickedImagePaths.get(carDriverKey)) && TextUtils.isEmpty((String)imagePaths.get(carDriverKey))) {
            Toast.makeText(context, "请上传人车照片！", Toast.LENGTH_SHORT).show();
        } else {
        	// The dialog cannot be cancelled by the user, so it stays up until a request callback
        	// deals with it.
        	loadingDialog.show();
    		// imagesUploaded stays true until a photo is picked in this session; then new files must
    		// go through uploadImages before the auth request, and the upload result is handled by
    		// UploadImagesCallback.
    		if (imagesUploaded) {
    			submitPersonalAuth();
    		} else {
    			uploadImages();
    		}
        }
	}

    /**
     * Each picked photo whose file still exists is added as a file part named by its slot key. If
     * nothing was picked, no request is sent.
     */
    private void uploadImages() {
    	RequestParams params = new RequestParams();

		if (!pickedImagePaths.isEmpty()) {
	    	Set<Map.Entry> entrySet = pickedImagePaths.entrySet();  
	        for(Map.Entry entry: entrySet) {  
	        	String imageKey = (String)entry.getKey();
	        	String filePath = (String)entry.getValue();
	        	if (!TextUtils.isEmpty(filePath)) {
	        		File aFile = new File(filePath);
					if (aFile.exists()) {
						params.addBodyParameter(imageKey, aFile);
					}
	            }
	        }  
	    	
			String url = getString(R.string.server_url) + "api/common/upload?";
			LogUtils.i(url+CommonUtils.paramsToString(params));
			HttpUtils httpUtils = new HttpUtils(60 * 1000);
			httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new UploadImagesCallback(this));
		}
    }
    
    /**
     * Sends the phone number stored in preferences as USERNAME, along with the stored password.
     * DriverInfoCallback receives the stored verification data.
     */
    private void queryAuthStatus() {
    	RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME", prefs.getString("phone", ""));
		params.addBodyParameter("PASSWORD", prefs.getString("password", ""));

    	String url = getString(R.string.server_url) + "api/wlpt/cduser/getAuthen?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60 * 1000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new DriverInfoCallback(this));
    }

    /**
     * Reads the fields that submitForm last filled in, so it must run after submitForm. Each slot
     * key is sent with its image name from imagePaths as the value. CARID is null when no car id
     * is stored.
     */
    final void submitPersonalAuth() {
    	RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME", prefs.getString("phone", ""));
		params.addBodyParameter("PASSWORD", prefs.getString("password", ""));
		params.addBodyParameter("PHONE", prefs.getString("phone", ""));
		params.addBodyParameter("NAME", realName);
		params.addBodyParameter("IDENTITYCARD", idCardNumber);
		params.addBodyParameter("CARNUMBER", carNumber);
		params.addBodyParameter("CARTYPE", carType);
		params.addBodyParameter("CARLENGTH", carLength);
		params.addBodyParameter("LOADWEIGHT", loadWeight);
		params.addBodyParameter("VOLUMN", volume);
		params.addBodyParameter("CARID", prefs.getString("car_id", null));

    	Set<Map.Entry> entrySet = imagePaths.entrySet();  
        for(Map.Entry entry: entrySet) {  
        	String imageKey = (String)entry.getKey();
        	String imageName = (String)entry.getValue();
			params.addBodyParameter(imageKey, imageName);
        }

		String url = getString(R.string.server_url) + "api/wlpt/cduser/personalAuthen?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60 * 1000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SubmitAuthCallback(this));
	}
    
	/**
	 * Cleared by onActivityResult after each photo is accepted, and read by submitForm to choose
	 * between upload and direct submit.
	 */
	boolean imagesUploaded = true;

    /**
     * Relies on two static values in ImageUtils: fileSuffix, set by onClick before the popup
     * opens, and imagePath, set by handlePickedImage. The path is recorded under the matching slot
     * and the new bitmap is shown there.
     */
    private void applyPickedImage() {
        if (!TextUtils.isEmpty(ImageUtils.imagePath)) {
        	ImageView imageView = null;
        	if (ImageUtils.fileSuffix.equals(localPhotoKey)) {
        		pickedImagePaths.put(localPhotoKey, ImageUtils.imagePath);
        		imageView = idCardImage;
        	} else if (ImageUtils.fileSuffix.equals(driverLicKey)) {
				pickedImagePaths.put(driverLicKey, ImageUtils.imagePath);
				imageView = driverLicImage;
			} else if (ImageUtils.fileSuffix.equals(travelLicKey)) {
				pickedImagePaths.put(travelLicKey, ImageUtils.imagePath);
				imageView = drivingLicImage;
			} else if (ImageUtils.fileSuffix.equals(carDriverKey)) {
				pickedImagePaths.put(carDriverKey, ImageUtils.imagePath);
				imageView = carDriverImage;
			}
            imageView.setImageBitmap(BitmapFactory.decodeFile(ImageUtils.imagePath));
        }
    }

    /**
     * The popup is anchored at the bottom centre of the authLinear view, and the keyboard resizes
     * the window instead of covering it.
     */
    public void showPhotoPopup() {
        photoPopup = new ImageChoosePopup(this);
        photoPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoPopup.showAtLocation((View) findViewById(R.id.authLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * chooseType is sent both as an extra and as the request code, which is why onActivityResult
     * switches on the same 1001 and 10014 values. driverNames is attached only when it is non-null
     * and non-empty.
     */
    public void startChooseActivity(int chooseType) {
        Intent intent = new Intent();
        intent.putExtra("chooseType", chooseType);
        if (driverNames != null && driverNames.length != 0) {
			intent.putExtra("driverName", driverNames);
		}
        intent.setClass(this, ChooseConditionActivity.class);
        startActivityForResult(intent, chooseType);
    }

    public void addValidationWatcher(EditText editText) {
		editText.addTextChangedListener(new AuthAmountWatcher(this, editText));
    }

	@OnClick({R.id.llCarNumberHead, R.id.llCarType, R.id.ivIDCard, R.id.ivDriverLic, R.id.ivDrivingLic, R.id.ivCarDriver, R.id.tvAgreeAgreement, R.id.btnApplyAuth, R.id.btnLeft})
	public void onClick(View v) {
		// Any click within two seconds of the last accepted one is ignored, even on a different
		// view. For example, an accepted click at 1000 ms blocks a click at 2500 ms, because 1500
		// is not greater than 2000.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > 2000) {
			lastClickTime = currentTime; // 两秒内不响应重复点击
			switch (v.getId()) {
			case R.id.btnLeft: {
				finish();
				break;
			}
			case R.id.llCarNumberHead: {
				startChooseActivity(10014);
				break;
			}
			case R.id.llCarType: {
				startChooseActivity(1001);
				break;
			}
			case R.id.ivIDCard:
				// ImageUtils.fileSuffix is static and shared, so it must be set before the popup
				// opens. onActivityResult and applyPickedImage use it to know which slot the
				// chosen photo belongs to.
				ImageUtils.fileSuffix = localPhotoKey;
				showPhotoPopup();
				break;
			case R.id.ivDriverLic:
				ImageUtils.fileSuffix = driverLicKey;
				showPhotoPopup();
				break;
			case R.id.ivDrivingLic:
				ImageUtils.fileSuffix = travelLicKey;
				showPhotoPopup();
				break;
			case R.id.ivCarDriver:
				ImageUtils.fileSuffix = carDriverKey;
				showPhotoPopup();
				break;
			case R.id.tvAgreeAgreement:
		        startActivity(new Intent(this.context, ServiceAgreementActivity.class).putExtra(
		                "Code", "Certification"));
				break;
			// The agreement box must be ticked before any validation runs.
			case R.id.btnApplyAuth:
		        if (agreeCheckBox.isChecked()) {
		        	submitForm();
		        } else {
		            Toast.makeText(context, "请勾选同意协议", Toast.LENGTH_SHORT).show();
		        }
				break;
			default:
				break;
			}
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Request 0 reads the static ImageUtils.cameraUri, and request 1 reads the URI returned in
        // the intent. In both cases the file previously picked for this slot is deleted before it
        // is replaced. Clearing imagesUploaded makes the next submit upload again.
        case 0:
            if ((resultCode != RESULT_CANCELED) && (null != ImageUtils.cameraUri)) {
                ImageUtils.deleteFile((String) pickedImagePaths.get(ImageUtils.fileSuffix));
                ImageUtils.handlePickedImage(this, ImageUtils.cameraUri);
                applyPickedImage();
                imagesUploaded = false;
            }
            break;
        case 1:
            if ((resultCode != RESULT_CANCELED) && (data.getData()!=null)) {
                ImageUtils.deleteFile((String) pickedImagePaths.get(ImageUtils.fileSuffix));
                ImageUtils.handlePickedImage(this, data.getData());
                applyPickedImage();
                imagesUploaded = false;
            }
            break;
        // A chosen car type fills the type name and all three read-only size fields in one step.
        case 1001:
			if (null != data && data.getBooleanExtra("isChosen", false)) {
				CarType carType = (CarType)data.getExtras().getSerializable("carTypeInfo");
				carTypeText.setText(carType.name);
				carLengthEdit.setText(carType.length);
				loadWeightEdit.setText(carType.weight);
				volumeEdit.setText(carType.volumn);
			}
			break;
        // Only the first character of the plate is set here; the rest stays in carNumberEdit.
        case 10014:
			if (null != data
					&& data.getBooleanExtra("isChosen", false)) {
				carNumberHeadText.setText(data.getStringExtra("chosenItem"));
			}
			break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because view injection looks up the views in it.
		setContentView(R.layout.act_auth);
		init();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static path stops a later screen from reusing this screen's last pick. The
        // files picked in this session are deleted as well.
        ImageUtils.imagePath = null;
		Set<Map.Entry> entrySet = pickedImagePaths.entrySet();  
        for(Map.Entry entry: entrySet) {  
        	String imageName = (String)entry.getValue();
            ImageUtils.deleteFile(imageName);
        }  
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// Tells FlowerCollector that this screen has paused; onResume reports the matching resume.
		FlowerCollector.onPause(this);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}
}
