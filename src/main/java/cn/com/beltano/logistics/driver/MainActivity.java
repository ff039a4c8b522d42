/*
 * Hosts the home screen. init puts MainFragment in the content area and MenuFragment in a
 * full-screen sliding menu, reads the installed version and asks the server whether an update
 * exists. VersionCallback, UserInfoCallback and ApkDownloadCallback take the replies.
 * showUpdateDialog, downloadApk and install form the update path: an APK already saved under the
 * apk_url folder is installed directly instead of being fetched again. Each resume reloads the
 * user's details using the stored phone and password, a receiver listens for the finish broadcast,
 * and back must be pressed twice within two seconds to leave.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.fragment.MainFragment;
import cn.com.beltano.logistics.fragment.MenuFragment;
import cn.com.beltano.logistics.util.CommonUtils;

import com.iflytek.sunflower.FlowerCollector;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 首页页面
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {
    // 再按一次退出的重置消息
    public static final int USER_EXIT = 1;
    Context context = MainActivity.this;
    // 滑动菜单
    private static SlidingMenu menu;
    SharedPreferences sp;

    /**
     * Static and shared with the static handler; it is true only in the 2000 ms after a first back
     * press.
     */
    static boolean isExit = false;
    AlertDialog alertdialog;

    /**
     * verCode stays 0 if the package lookup in init fails, and is sent as the Version parameter.
     */
    int verCode = 0;
    int newVerCode = 0;
    String newVer = "";
    String versionString = "";
    /**
     * downloadUrl is read by downloadApk, and appName is read by both downloadApk and
     * showUpdateDialog; appName also serves as the local file name.
     */
    String downloadUrl = "";
    String appName = "";
    private String versionName = null;
    String callBackCode = "";
    String callBackMessage = "";
    String callBackState = "";
    /**
     * Folder for downloaded APKs, read from apk_url in the settings preferences. If unset it is
     * empty, so an appName of "x.apk" gives the path "/x.apk".
     */
    String apkFolderUrl = "";
    // 应用版本类型
    private final int versonType = 1;
    private SharedPreferences preferences;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver receiver = new MainFinishReceiver(this);

    /**
     * 获取滑动菜单
     */
    public static SlidingMenu getSlidingMenu() {
        // Returns the menu built by the latest init call, which is null before any MainActivity
        // has been created.
        return menu;
    }

    /**
     * Static, so it is not tied to one activity instance; its only action is to clear isExit when
     * the delayed USER_EXIT message arrives.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USER_EXIT:
                    isExit = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化
     */
    private void init() {
        ViewUtils.inject(this);
        // Lets FlowerCollector record uncaught exceptions from here on.
        FlowerCollector.setCaptureUncaughtException(true);
        preferences = getSharedPreferences(PrefKeys.settingPrefName, Context.MODE_PRIVATE);
        apkFolderUrl = preferences.getString("apk_url", "");
        sp = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
        // 初始化主页面Fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MainFragment());
        // 初始化滑动菜单
        menu = new SlidingMenu(this);
        // Full-screen touch mode lets a swipe anywhere on the content open the menu.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setFadeDegree(0.35f);
        // 绑定到Activity
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // 设置侧边栏的宽度
        int screenW = CommonUtils.getScreenWidth(this);
        // The menu width is the screen width minus CommonUtils.dip2px(context, 60); if that
        // returns 180 on a 1080 px screen, the menu is 900 px wide.
        menu.setBehindWidth(screenW - CommonUtils.dip2px(context, 60));
        // setMenu inflates the layout that provides the menu_frame container, so the transaction
        // that targets it is committed only after this call.
        menu.setMenu(R.layout.menu_frame);
        // 初始化滑动Fragment并提交
        ft.replace(R.id.menu_frame, new MenuFragment()).commit();
        // 获取当前版本名称
        try {
            // Both values come from the same package info; if the lookup fails, versionName stays
            // null and verCode stays 0.
            versionName = context.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 检测版本更新
        checkUpdate();
    }
    
    /**
     * 获取用户信息
     */
    private void requestData(){
        // 封装请求参数
        RequestParams params = new RequestParams();
        // Missing preference keys send empty strings as the credentials.
        params.addBodyParameter("USERNAME", sp.getString("phone", ""));
        params.addBodyParameter("PASSWORD", sp.getString("password", ""));
        String url = getString(R.string.server_url) + "api/wlpt/cduser/getSimpleUserInfo?";
        LogUtils.i(url);
        HttpUtils client = new HttpUtils(60 * 1000);
        client.configCurrentHttpCacheExpiry(10000l);
        // requestData runs on every onResume, so the user details are requested again each time
        // the screen returns to the foreground.
        client.send(HttpMethod.POST, url, params, new UserInfoCallback(this));
    }
    
    /**
     *     显示层对话框方法
     */
    public void showUpdateDialog() {
        // show() comes first because AlertDialog installs its own content when shown; calling
        // window.setContentView afterwards keeps the custom layout in place.
        alertdialog = new AlertDialog.Builder(context).create();
        alertdialog.show();
        Window window = alertdialog.getWindow();
        window.setContentView(R.layout.dialog_main_info);
        TextView versonText = (TextView) window.findViewById(R.id.tvDialogVersonCode);
        final ImageView loading = (ImageView) window.findViewById(R.id.ivLoading);
        // Spins the loading image around its centre once every 900 ms and repeats without end.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(900);
        ra.setRepeatCount(Animation.INFINITE);
        loading.startAnimation(ra);
        // Shows the part of appName between its last '-' and its last '.'. For "driver-2.1.0.apk",
        // index is 7 and indexLast is 12, giving "2.1.0". appName must have a '.' after its last
        // '-'.
        int index = appName.lastIndexOf("-") + 1;
        int indexLast = appName.lastIndexOf(".");
        versonText.setText(appName.substring(index, indexLast));
        final Button downloadbtn = (Button) window.findViewById(R.id.btnUpdate);
        // DownloadClickListener receives this activity, the spinner and the button.
        downloadbtn.setOnClickListener(new DownloadClickListener(this, loading, downloadbtn));
    }
    
    /**
     * 检测版本更新
     */
    public void checkUpdate() {
        // 封装请求参数
        RequestParams params = new RequestParams();
        // Sends the installed versionCode and the fixed versonType 1.
        params.addBodyParameter("Version", String.valueOf(verCode));
        params.addBodyParameter("VERSIONTYPE", String.valueOf(versonType));
        String url = getString(R.string.server_url) + "api/wlpt/version/versionUpdate?";
        LogUtils.i(url + CommonUtils.paramsToString(params));
        // 发送请求
        HttpUtils client = new HttpUtils(60 * 1000);
        client.configCurrentHttpCacheExpiry(10000l);
        client.send(HttpMethod.POST, url, params, new VersionCallback(this));
    }
    
    /**
     * 下载Apk
     */
    public void downloadApk() {
        // 获取下载文件存放路径
        String filePath = apkFolderUrl + "/" + appName;
        LogUtils.i(filePath);
        // A file already saved under the same name is installed without downloading again.
        if (new File(filePath).exists()) {
            install(filePath);
        } else {
            HttpUtils httpUtils = new HttpUtils(60 * 1000);
            httpUtils.configCurrentHttpCacheExpiry(10000);
            // 参数依次为：下载地址、保存路径、是否断点续传、是否自动重命名、回调接口
            httpUtils.download(downloadUrl, filePath, false, false, new ApkDownloadCallback(this, filePath));
        }
    }
    
    /**
     * 安装Apk
     */
    public void install(String path) {
        // Relies on showUpdateDialog having already created alertdialog; the dialog is closed
        // before the installer starts.
        alertdialog.dismiss();
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type sends the file to the system package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and sets isExit, and USER_EXIT clears it 2000 ms later.
        // Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the toast again.
        if (isExit) {
            finish();
        } else {
            Toast.makeText(context, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            isExit = true;
            Message msg = new Message();
            msg.what = USER_EXIT;
            handler.sendMessageDelayed(msg, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        // The receiver is registered before init runs, so a finish broadcast is caught for the
        // whole life of the activity.
        registerReceiver(receiver, filter);
        // Any launch extras are copied to NewMessageActivity, which is started as well;
        // MainActivity still runs init afterwards.
        if (getIntent().getExtras() != null) {
            Intent intent = new Intent(context, NewMessageActivity.class);
            intent.putExtras(getIntent().getExtras());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        LogUtils.i("MainActivity.onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭菜单
        if (menu.isMenuShowing()) {
            menu.showContent();
        }
        FlowerCollector.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
        requestData();
    }
}
