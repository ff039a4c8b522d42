/*
 * Shows the start page and, after 3000 ms, runs AutoLoginRedirect with this activity to choose the
 * next page.
 */
package cn.com.beltano.logistics.driver;

import android.os.Bundle;
import android.os.Handler;

/**
 * 启动页：显示3秒后，已登录进入首页，否则进入登录页。
 */
public class StartPageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_page);
		new Handler().postDelayed(new AutoLoginRedirect(this), 3000);
	}
}
