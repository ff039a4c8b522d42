/*
 * Shows the driver's evaluations in a pull-to-refresh list that loads ten per page. init binds
 * EvaluateAdapter to evaluateList and attaches refresh and load-more listeners that receive this
 * activity. loadEvaluates posts the stored credentials and currentPage to the order-comment
 * endpoint and hands the reply to EvaluateListCallback. Every onResume returns to page 1, empties
 * the list and reloads.
 */
package cn.com.beltano.logistics.driver;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import cn.com.beltano.logistics.adapter.EvaluateAdapter;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;

/**
 * 
 * 我的评价
 */
public class MyEvaluateActivity extends BaseActivity{
	@ViewInject(R.id.tvTitle)private TextView titleView;
	@ViewInject(R.id.rBarPointLevel)RatingBar ratingBar;
	@ViewInject(R.id.tvRespecService)TextView respectServiceView;
	@ViewInject(R.id.tvMyEvaluateNum)TextView evaluateNumView;
	@ViewInject(R.id.listEvaluate)PullToRefreshListView listView;
	private SharedPreferences prefs;
	EvaluateAdapter evaluateAdapter;
	
	Context context = this;
	Dialog progressDialog;
	private CommonUtils dialogFactory = new CommonUtils(context);
	/**
	 * Page number sent as CURRENTPAGE, starting at 1. This field, totalPages and isIdle are
	 * package-private, so other classes in this package can read or change them.
	 */
	int currentPage = 1;
	int totalPages;
	boolean isIdle = true;
	/**
	 * The adapter is built over this list, so clearing it and then calling notifyDataSetChanged
	 * empties the view.
	 */
	List evaluateList = new ArrayList();
	
	private void init(){
		ViewUtils.inject(this);
		titleView.setText("我的评价");
		progressDialog = dialogFactory.createLoadingDialog(context, "正在查询中...");
		prefs = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		evaluateAdapter = new EvaluateAdapter(context, evaluateList);
		listView.setAdapter(evaluateAdapter);
		listView.setOnRefreshListener(new EvaluateRefreshListener(MyEvaluateActivity.this));
		listView.setOnLastItemVisibleListener(new EvaluateLoadMoreListener(MyEvaluateActivity.this));
		
	}
	
	/**
	 * Package-private so that classes in this package can start a fetch of the current page.
	 */
	final void loadEvaluates(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME", prefs.getString("phone", ""));
		params.addBodyParameter("PASSWORD", prefs.getString("password", ""));
		params.addBodyParameter("CURRENTPAGE",String.valueOf(currentPage));
		// The page size is fixed at 10, and DATATYPE is sent as "1".
		params.addBodyParameter("SHOWCOUNT", String.valueOf(10));
		params.addBodyParameter("DATATYPE", "1");
		String url = getString(R.string.server_url) + "api/wlpt/cdorder/myOrderComment?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpMethod.POST, url, params, new EvaluateListCallback(this));
	}
	
	@OnClick({R.id.btnLeft})
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btnLeft:
			finish();
		break;
		}
	}
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluate);
		// onCreate runs before onResume, so init has created evaluateAdapter and prefs before
		// onResume uses them.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		// The reset on each resume makes a return to this screen reload from the first page rather
		// than add to the old list.
		currentPage = 1;
		evaluateList.clear();
		evaluateAdapter.notifyDataSetChanged();
		loadEvaluates();
	}

}
