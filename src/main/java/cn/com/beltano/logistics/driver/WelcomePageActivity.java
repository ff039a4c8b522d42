/*
 * Launch screen that uses the version code saved in the settings preferences to decide whether to
 * show the guide pages. If the installed version code differs from the saved one, it stores the
 * new code and sets is_first_use to false. It then builds one full-screen image page per guide
 * image, with a GuidePageChangeListener on the pager and a pre-draw listener on the dot. Otherwise
 * it opens StartPageActivity and finishes at once. startSplash starts DataInitThread and posts
 * GoToLoginRunnable after three seconds.
 */
package cn.com.beltano.logistics.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.beltano.logistics.adapter.WelcomePagerAdapter;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.view.MyViewPager;
import cn.jpush.android.api.JPushInterface;

import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在开始界面播放3个欢迎界面。
 * */
public class WelcomePageActivity extends BaseActivity {
	@ViewInject(R.id.viewPager)
	MyViewPager viewPager;
	@ViewInject(R.id.curDot)
	ImageView dotIndicator;// 当前圆点
	@ViewInject(R.id.llLoading)
	LinearLayout loadingLayout;
	private SharedPreferences preferences;
	private Context context = this;
	private int versionCode; // 版本号
	private final int pageCount = 3;
	/**
	 * Step width for the dot. It is 0 until assigned, and moveCursor then moves nothing.
	 */
	int cursorWidth;
	private boolean isFirstUse = true;
	/**
	 * -1 marks that nothing is saved yet, so a first launch differs from any real version code.
	 */
	private int savedVersionCode = -1; // 保存的版本号
	int[] guideImages = { R.drawable.img_welcome1, R.drawable.img_welcome2,
			R.drawable.img_welcome3 };
	private List pageViews;
	int currentPage = 0;

	/**
	 * 光标动画效果
	 */
	final void moveCursor(int nextPage) {
		// The dot slides from cursorWidth*currentPage to cursorWidth*nextPage; with width 20, page
		// 0 to 2 animates x from 0 to 40. This method does not update currentPage itself.
		TranslateAnimation animation = new TranslateAnimation(cursorWidth
				* currentPage, cursorWidth * nextPage, 0, 0);
		animation.setDuration(300);
		// fillAfter keeps the dot at its end position after the 300 ms animation instead of
		// snapping back.
		animation.setFillAfter(true);
		dotIndicator.startAnimation(animation);
	}

	public WelcomePageActivity() {
		pageViews = new ArrayList();
	}

	public void initViews() {
		ViewUtils.inject(this);
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(guideImages[i]);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸到全屏
			pageViews.add(imageView);
		}
		dotIndicator.getViewTreeObserver().addOnPreDrawListener(
				new PreDrawWidthListener(this));

		// 显示指定的内容.
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// 添加页面切换监听者
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	public void startSplash() {
		new DataInitThread(this).start();
		// The delay is 3000 ms.
		new Handler().postDelayed(new GoToLoginRunnable(this), 3000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences(PrefKeys.settingPrefName,
				Context.MODE_PRIVATE);
		isFirstUse = preferences.getBoolean("is_first_use", true);
		savedVersionCode = preferences.getInt("version_code", -1);
		// If the package lookup fails, versionCode stays 0 and is compared with the saved value as
		// it is.
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A fresh install, or an update that changes the version code, shows the guide once. Later
		// launches with the same code go straight to the start page.
		if (savedVersionCode != versionCode) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("is_first_use", false);
			editor.putInt("version_code", versionCode);
			editor.commit();
			setContentView(R.layout.activity_welcome_page);
			initViews();
		} else {
			startActivity(new Intent(this, StartPageActivity.class));
			finish();
		}
		// Uncaught-exception capture for the analytics SDK is enabled on both paths.
		FlowerCollector.setCaptureUncaughtException(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
		JPushInterface.onPause(this);
	}
}
