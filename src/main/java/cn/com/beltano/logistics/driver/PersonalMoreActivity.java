/*
 * Backs a settings screen that opens the feedback and about pages, dials a service hotline, checks
 * the server for a newer build and logs the user out. initData runs from onCreate and fills the
 * shared fields that the later request methods read: the device id, the installed version name and
 * code, the dialogs, both SharedPreferences files and the apk folder. So it must run before any of
 * those methods. The version check posts the installed versionCode and hands the reply to
 * VersionUpdateCallback. showUpdateDialog and downloadApk read apkFileName and downloadUrl, and
 * installApk passes the finished file to the package installer. logout is static and reads the
 * static preferences, device id and context that initData sets.
 */
package cn.com.beltano.logistics.driver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;

public class PersonalMoreActivity extends BaseActivity {

    /**
     * Static so that the static logout can read the stored phone and password; it is assigned in
     * initData.
     */
    static SharedPreferences userPrefs;
    AlertDialog updateDialog;
    Dialog loadingDialog;
    String callBackCode = "";
    String callBackMessage = "";
    String callBackState = "";
    /**
     * Local folder for downloaded packages, read from the "apk_url" setting in initData;
     * downloadApk puts it in front of the package file name.
     */
    String apkFolderUrl = "";
    /**
     * versionCode is the installed build number sent to the version endpoint; it stays 0 if the
     * package lookup in initData fails.
     */
    int versionCode = 0, newVerCode = 0;
    String newVer = "";
    String versionString = "";
    String downloadUrl = "";
    String apkFileName = "";
    String updateDescription = "";
    /**
     * Static so that logout can build the server URL without an instance; initData points it at
     * the current activity.
     */
    static Context appContext;
    /**
     * Read from TelephonyManager in initData; if that call throws, it keeps whatever value it
     * already had, null at first.
     */
    private static String deviceId;
    DeleteConfirmPopup logoutPopup;
    private ProgressDialog progressDialog;
    private static SharedPreferences configPrefs;
    /**
     * Sent as VERSIONTYPE with every version check.
     */
    private final int versionType = 1;
    private String versionName = null;
    private CommonUtils dialogHelper;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.tvVersion)
    private TextView versionView;


    /**
     * xUtils binds this handler to the six listed views when initData calls ViewUtils.inject.
     */
    @OnClick({R.id.llFeedback, R.id.llAboutUs, R.id.llContactService,
            R.id.llVersionUpdate, R.id.btnExitLogin, R.id.btnLeft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llFeedback:
                startActivity(new Intent(appContext, FeedbackActivity.class));
                break;
            case R.id.llAboutUs:
                startActivity(new Intent(appContext, AboutUsActivity.class));
                break;
            case R.id.llContactService:
                new CommonUtils(appContext)
                        .callPhone(getResources().getString(R.string.contact_service_hotline));
                break;
            case R.id.llVersionUpdate:
                // The loading dialog is shown only if it is not already up, so a second tap does
                // not show it twice; requestVersionUpdate still sends a new request on every tap.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                requestVersionUpdate();
                break;
            case R.id.btnExitLogin:
                showLogoutConfirm();
                break;
            case R.id.btnLeft:
                finish();
                break;
        }
    }


    /**
     * Opens a confirmation popup at the bottom centre; its buttons are handled by
     * ConfirmDialogClickListener, which is given this activity.
     */
    private void showLogoutConfirm() {

        ConfirmDialogClickListener listener = new ConfirmDialogClickListener(
                PersonalMoreActivity.this);
        logoutPopup = new DeleteConfirmPopup(PersonalMoreActivity.this, listener,
                "确认是否退出登录？", "退出登录");
        logoutPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // llFeedback serves only as the parent view that supplies the window; the placement comes
        // from the gravity and zero offsets.
        logoutPopup.showAtLocation(
                (View) PersonalMoreActivity.this.findViewById(R.id.llFeedback),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Posts the stored phone, the stored password and the device id to the logout endpoint with a
     * 60000 ms timeout, and LogoutCallback takes the reply. It needs initData to have set
     * userPrefs, deviceId and appContext first.
     */
    public static void logout() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("USERNAME", userPrefs.getString("phone", ""));
        params.addBodyParameter("PASSWORD", userPrefs.getString("password", ""));
        params.addBodyParameter("DEVICEID", deviceId);
        String url = appContext.getString(R.string.server_url) + "api/wlpt/user/logout?";
        LogUtils.i(url);
        HttpUtils httpUtils = new HttpUtils(60000);
        // Cached responses for this request count as fresh for 10 seconds.
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        httpUtils.send(HttpMethod.POST, url, params,
                new LogoutCallback());
    }

    private void initData() {
        // Views are injected and the static context is set first, because every step below and the
        // static logout depend on them.
        ViewUtils.inject(this);
        appContext = this;

        TelephonyManager tm = (TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Reading the device id can throw, for example without the phone-state permission, so a
        // failure is only logged.
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogHelper = new CommonUtils(appContext);

        titleView.setText(R.string.title_personal_more);

        try {
            versionName = appContext.getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup above failed, versionName is still null and the label reads "Vnull".
        versionView.setText("V" + versionName);

        // Progress dialog for the apk download, in horizontal style so it can show a bar;
        // installApk dismisses it.
        progressDialog = new ProgressDialog(appContext);
        progressDialog.setTitle("天运同配");
        progressDialog.setMessage("下载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        loadingDialog = dialogHelper.createCancelableLoadingDialog(appContext,
                getString(R.string.loading));

        // Both preference files must be loaded before apkFolderUrl is read and before the logout
        // call below uses userPrefs.
        configPrefs = getSharedPreferences(PrefKeys.settingPrefName, MODE_PRIVATE);
        userPrefs = getSharedPreferences(PrefKeys.userInfoPrefName, MODE_PRIVATE);

        apkFolderUrl = configPrefs.getString("apk_url", "");
        try {
            versionCode = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        // 带有附加参数启动时请求退出接口
        if (getIntent().getExtras() != null) {
            logout();
        }
    }

    /**
     * Closes both dialogs, then opens the file through an ACTION_VIEW intent with the apk MIME
     * type so the system installer handles it; FLAG_ACTIVITY_NEW_TASK starts the installer in its
     * own task.
     */
    public void installApk(String filePath) {
        updateDialog.dismiss();
        progressDialog.dismiss();
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Posts versionCode and versionType to the version endpoint; VersionUpdateCallback receives
     * this activity along with the reply.
     */
    public void requestVersionUpdate() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("Version", String.valueOf(versionCode));
        params.addBodyParameter("VERSIONTYPE", String.valueOf(versionType));
        String url = getString(R.string.server_url) + "api/wlpt/version/versionUpdate?";
        // Logs the URL with the parameters appended by CommonUtils.paramsToString.
        LogUtils.i(url + CommonUtils.paramsToString(params));
        HttpUtils httpUtils = new HttpUtils(60000);
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        httpUtils.send(HttpMethod.POST, url, params,
                new VersionUpdateCallback(this));
    }

    public void downloadApk() {
        // Only the last path segment of apkFileName is kept, so folder /sdcard/app with
        // apkFileName dir/app-2.1.apk gives /sdcard/app/app-2.1.apk.
        String filePath = apkFolderUrl + "/" + new File(apkFileName).getName();
        LogUtils.i(filePath);
        // 本地已有安装包时直接安装
        if (new File(filePath).exists()) {
            installApk(filePath);
        } else {
            HttpUtils httpUtils = new HttpUtils(60000);
            httpUtils.configCurrentHttpCacheExpiry(10000L);
            // Downloads to filePath with both resume and auto-rename turned off; DownloadCallback
            // receives the same path.
            httpUtils.download(downloadUrl, filePath, false, false,
                    new DownloadCallback(this, filePath));
        }
    }

    public void showUpdateDialog() {
        // The dialog is shown before its window content is set, because an AlertDialog builds its
        // content when shown and would replace a layout set earlier.
        updateDialog = new AlertDialog.Builder(appContext).create();
        updateDialog.show();
        Window window = updateDialog.getWindow();
        window.setContentView(R.layout.dialog_main_info);
        TextView versionCodeView = (TextView) window.findViewById(R.id.tvDialogVersonCode);
        ImageView loadingView = (ImageView) window.findViewById(R.id.ivLoading);
        // Spins the loading image around its own centre once every 900 ms, with no end.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(900);
        animation.setRepeatCount(Animation.INFINITE);
        loadingView.startAnimation(animation);
        // 从安装包文件名中截取版本号
        int start = apkFileName.lastIndexOf("-") + 1;
        int end = apkFileName.lastIndexOf(".");
        versionCodeView.setText(apkFileName.substring(start, end));
        Button updateButton = (Button) window.findViewById(R.id.btnUpdate);
        // The listener receives this activity, the spinning image and the button itself.
        updateButton.setOnClickListener(new UpdateButtonClickListener(this, loadingView, updateButton));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_more);
        // initData must come after setContentView, because view injection needs the inflated
        // layout.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the FlowerCollector.onResume call in onResume.
        FlowerCollector.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);

    }

}
