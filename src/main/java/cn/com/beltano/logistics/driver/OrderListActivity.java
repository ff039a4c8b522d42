/*
 * Lists the driver's orders one page at a time, with two radio buttons that filter between
 * unfinished and finished orders. sendRequest posts the stored credentials, the current page, a
 * page size of 10, the data type and the finish filter, and OrderListCallback handles the reply.
 * The item-click, pull-refresh and last-item listeners each receive this activity. onResume resets
 * to page 1 and reloads, so the first load happens there, after onCreate, and each return to the
 * screen refetches from the start. A "finish" broadcast receiver is held from onCreate to
 * onDestroy.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.com.beltano.logistics.adapter.OrderListAdapter;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.view.LoadingDialog;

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

/**
 * 
 * @描述: 订单列表
 */
@SuppressLint("NewApi")
public class OrderListActivity extends FragmentActivity {
	/**
	 * Sent unchanged as DATATYPE on every request.
	 */
	private static final String DATA_TYPE = "1";// 订单类型
	/**
	 * Sent as SHOWCOUNT.
	 */
	private static final int  SHOW_COUNT = 10;// 每页显示数量
	Context context = this;
	// 登陆信息
	private SharedPreferences sp;
	/**
	 * Starts at 1 and is reset to 1 on each filter change and on each onResume.
	 */
	int currentPage = 1;
	int pageCount = 0;
	@ViewInject(R.id.ivLeft)
	private ImageView ivLeft;
	@ViewInject(R.id.ptrListView)
	PullToRefreshListView ptrListView;
	@ViewInject(R.id.rbFinished)
	private RadioButton rbFinished;
	@ViewInject(R.id.rbTransaction)
	private RadioButton rbTransaction;
	/**
	 * isFinished starts as "2", the UNFINISHED value, so the first load shows unfinished orders.
	 */
	private final String FINISHED = "1";
	private final String UNFINISHED = "2";
	private String isFinished = "2";
	OrderListAdapter adapter;
	/**
	 * The adapter holds this same list, so clearing it and calling notifyDataSetChanged empties
	 * the screen before a new request.
	 */
	List listOrder = new ArrayList();
	LoadingDialog dialog = null;
	/**
	 * A filter click is ignored while this is false; each accepted filter click sets it to false
	 * before sending.
	 */
	boolean isIdle = true;

	private void init() {
		ViewUtils.inject(this);
		sp = getSharedPreferences(PrefKeys.userInfoPrefName, Context.MODE_PRIVATE);
		dialog = new CommonUtils(context).createLoadingDialog(context, "获取订单中...");
		initListView();
	}

	private void initListView() {
		// The adapter is built on listOrder itself, which is why later changes to the list show
		// after notifyDataSetChanged.
		adapter = new OrderListAdapter(context, listOrder);
		ptrListView.setAdapter(adapter);
		// 点击事件
		ptrListView.setOnItemClickListener(new OrderListItemClickListener(this));
		ptrListView.setOnRefreshListener(new OrderListRefreshListener(this));
		ptrListView.setOnLastItemVisibleListener(new OrderListLoadMoreListener(this));
	}

	/**
	 * 
	 * @Title: sendRequest
	 * @Description: 发送请求
	 * @return void 返回类型
	 */
	final void sendRequest() {
		RequestParams params = new RequestParams();
		// 登陆参数
		params.addBodyParameter("USERNAME", sp.getString("phone", null));
		params.addBodyParameter("PASSWORD", sp.getString("password", null));
		// 当前页数
		params.addBodyParameter("CURRENTPAGE", String.valueOf(currentPage));
		// 每页显示数量
		params.addBodyParameter("SHOWCOUNT", String.valueOf(SHOW_COUNT));
		// 订单类型
		params.addBodyParameter("DATATYPE", DATA_TYPE);
		// 是否完成
		params.addBodyParameter("ISFINISH", isFinished);
		// Every parameter goes in the POST body, so the logged URL carries none of them.
		String url = getString(R.string.server_url) + "api/wlpt/cdsorder/findOrder?";
		LogUtils.i(url);
		HttpUtils http = new HttpUtils(60 * 1000);
		// 设置缓存
		http.configCurrentHttpCacheExpiry(10 * 1000);
		// The reply goes to OrderListCallback with this activity.
		http.send(HttpMethod.POST, url, params, new OrderListCallback(this));

	}

	// 点击事件
	@OnClick({ R.id.ivLeft, R.id.rbTransaction, R.id.rbFinished })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.rbTransaction:
			// Example: two quick taps send one request, because the second finds isIdle already
			// false.
			if (isIdle) {
				isIdle = false;
				isFinished = UNFINISHED;
				// A filter change always restarts from page 1 with an empty list.
				currentPage = 1;
				listOrder.clear();
				adapter.notifyDataSetChanged();
				sendRequest();
			}
			break;
		case R.id.rbFinished:
			if (isIdle) {
				isIdle = false;
				isFinished = FINISHED;
				currentPage = 1;
				listOrder.clear();
				adapter.notifyDataSetChanged();
				sendRequest();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		// The receiver is registered before init, while the view is already set up.
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		registerReceiver(receiver, filter);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	/**
	 * A field initializer runs before onCreate, so receiver is already non-null when it is
	 * registered.
	 */
	private BroadcastReceiver receiver = new OrderListFinishReceiver(this);

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		// Example: opening the screen runs onCreate, then onResume, which sends page 1 with
		// ISFINISH "2". Unlike the filter buttons, this path does not check isIdle.
		currentPage = 1;
		listOrder.clear();
		adapter.notifyDataSetChanged();
		sendRequest();
	}
}
