/*
 * Drives the side menu. onCreateView injects the views; init then caches the activity and the
 * user-info preferences, points every child of llMenuItems at onClick, and registers
 * MenuFragmentReceiver for the main-data-update action. onResume calls setView to redraw the
 * avatar and name from those preferences. onClick opens the screen for the tapped entry's id.
 * onDestroyView unregisters the receiver that init registered, so each view creation must be
 * matched by its destruction.
 */
package cn.com.beltano.logistics.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.AuthActivity;
import cn.com.beltano.logistics.driver.ModifyPasswordActivity;
import cn.com.beltano.logistics.driver.ModifypaymentPawActivity;
import cn.com.beltano.logistics.driver.EditPersonalInfoActivity;
import cn.com.beltano.logistics.driver.OrderListActivity;
import cn.com.beltano.logistics.driver.MyWalletActivity;
import cn.com.beltano.logistics.driver.MyEvaluateActivity;
import cn.com.beltano.logistics.driver.SurroundingMapActivity;
import cn.com.beltano.logistics.driver.PersonalMoreActivity;
import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.util.ImageUtils;
import cn.com.beltano.logistics.view.CircleImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 侧滑菜单：司机头像、姓名和功能入口。
 * Every child of llMenuItems is an entry; its click goes to onClick, so an entry is one view in
 * fragment_menu plus one case below.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.civMenuHeadImg)
	private CircleImageView civMenuHeadImg;

	@ViewInject(R.id.tvMenuName)
	private TextView tvMenuName;

	@ViewInject(R.id.llMenuItems)
	private LinearLayout llMenuItems;

	/**
	 * Set to getActivity() in init. Preferences, intents, registration and unregistration all go
	 * through it, so init must run before onClick, setView or onDestroyView.
	 */
	private Context context;
	private SharedPreferences sp;
	private MenuFragmentReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made in registerReceiver. Both calls use the same context, which
		// keeps the pair matched.
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reading the preferences on every resume picks up any values stored while another page
		// was in front.
		setView();
	}

	private void init() {
		context = getActivity();
		sp = context.getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		// Children are wired by position. A new entry needs only a view in this container and a
		// case in onClick; a child whose id has no case falls to default and does nothing.
		for (int i = 0; i < llMenuItems.getChildCount(); i++) {
			llMenuItems.getChildAt(i).setOnClickListener(this);
		}
		// Runs last, after context and sp are set.
		registerReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvMenuAuth:
			// 实名认证
			startActivity(new Intent(context, AuthActivity.class));
			break;
		case R.id.tvMenuPersonalInfo:
			startActivity(new Intent(context, EditPersonalInfoActivity.class));
			break;
		case R.id.tvMenuOrderList:
			startActivity(new Intent(context, OrderListActivity.class));
			break;
		case R.id.tvMenuWallet:
			startActivity(new Intent(context, MyWalletActivity.class));
			break;
		case R.id.tvMenuEvaluate:
			startActivity(new Intent(context, MyEvaluateActivity.class));
			break;
		case R.id.tvMenuSurroundingMap:
			startActivity(new Intent(context, SurroundingMapActivity.class));
			break;
		case R.id.tvMenuModifyPassword:
			startActivity(new Intent(context, ModifyPasswordActivity.class));
			break;
		case R.id.tvMenuModifyPaymentPassword:
			startActivity(new Intent(context, ModifypaymentPawActivity.class));
			break;
		case R.id.tvMenuMore:
			startActivity(new Intent(context, PersonalMoreActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置头像和姓名
	 */
	final void setView() {
		// A missing or empty URL shows the bundled default head image instead of loading one from
		// the network.
		String photoUrl = sp.getString("head_photo_url", null);
		if (TextUtils.isEmpty(photoUrl)) {
			civMenuHeadImg.setImageResource(R.drawable.img_default_head_image);
		} else {
			ImageUtils.showImage(context, civMenuHeadImg, photoUrl);
		}
		// The name falls back in order: name, then user_name, then phone. For example, name "" and
		// user_name "abc" shows "abc". If all three are empty, the text becomes "".
		String name = sp.getString("name", "");
		if (TextUtils.isEmpty(name)) {
			name = sp.getString("user_name", "");
		}
		if (TextUtils.isEmpty(name)) {
			name = sp.getString("phone", "");
		}
		tvMenuName.setText(name);
	}

	/**
	 * 注册一个广播接收器
	 */
	private void registerReceiver() {
		// The receiver gets this fragment so it can act on the menu when the broadcast arrives.
		receiver = new MenuFragmentReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with exactly this action string reach the receiver.
		intentFilter.addAction("cn.com.beltano.logistics.driver.MainDataUpdate");
		context.registerReceiver(receiver, intentFilter);
	}

}
