/*
 * Shows a driver's account bill entries for one month, fetched from the server a page of
 * SHOW_COUNT rows at a time. init injects the views, reads the saved login from preferences, shows
 * the current year and month, binds the list adapter and its refresh and load-more listeners, then
 * calls initParams. initParams picks the operation type from the checked radio button and builds
 * the month's start and end timestamps, and getAccountBill posts them to the server. The listener
 * and callback objects each receive this activity. Switching tabs resets paging and clears the
 * shared list before reloading.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RadioButton;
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
import java.util.Calendar;
import java.util.List;

import cn.com.beltano.logistics.adapter.BillQueryAdapter;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;

@SuppressLint("NewApi") 
public class BillQueryActivity extends FragmentActivity {
	private SharedPreferences sp ;
	/**
	 * Sent as SHOWCOUNT in each request.
	 */
	private final  static int SHOW_COUNT = 10; //每页显示10条
	Context context = this;
	@ViewInject(R.id.tvYear)
	TextView tvYear;
	@ViewInject(R.id.tvMonth)
	TextView tvMonth;
	@ViewInject(R.id.ptrListView)
	PullToRefreshListView ptrListView;
	@ViewInject(R.id.tvTotalIncome)
	TextView tvTotalIncome;
	@ViewInject(R.id.tvTotalPay)
	TextView tvTotalPay;
	@ViewInject(R.id.rbDetail)
	RadioButton rbDetail;
	@ViewInject(R.id.rbIncome)
	private  RadioButton rbIncome;
	@ViewInject(R.id.rbPay)
	private RadioButton rbPay;
	@ViewInject(R.id.tvWeek)
	private TextView tvWeek;
	/**
	 * The adapter is given this same list, so it is cleared in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List  dataList = new ArrayList<>();
	/**
	 * Codes sent as OPERATETYPE; detail is "0", pay "1" and income "2".
	 */
	private final String DETAIL = "0";
	private final String INCOME = "2";
	private final String PAY = "1";
	private String operateType=DETAIL;
	TimePickerPopup window;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	/**
	 * Gates reloads from the radio buttons: a tab click reloads only while this is true and sets
	 * it false. Opening the month popup or the date dialog sets it true again.
	 */
	boolean canLoad= true;
	String year,month;
	/**
	 * Makes initParams read year and month from the text views only once.
	 */
	private boolean isFirst = true;
	private String startTime;
	private String endTime;
	/**
	 * One-based page sent as CURRENTPAGE; every tab switch puts it back to 1.
	 */
	int currentPage = 1;
	int pageCount = 0;
	/**
	 * Opens a date dialog preset to today's date. Calendar months are zero-based, which is the
	 * form DatePickerDialog expects.
	 */
	private void datePickerDialog(){
		canLoad= true;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR); 
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH) ;
		DatePickerDialog dialog = 
				new DatePickerDialog(context,new BillDateSetListener(this),year,month,day);
		dialog.show();
	}



	/**
	 * Built with this activity and handed to each month popup created in onClick.
	 */
	View.OnClickListener listener = new DatePopupConfirmListener(BillQueryActivity.this);

	/**
	 * The three radio cases run the same reset: go to page 1, empty the list, refresh the adapter,
	 * then query. A click is ignored while canLoad is false.
	 */
	@OnClick({R.id.ivLeft, R.id.rlMonth, R.id.llMain, R.id.rbDetail, R.id.rbIncome, R.id.rbPay})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlMonth:
			window = new TimePickerPopup((Activity)context,listener,null);
			window.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			window.showAtLocation((View) findViewById(R.id.llMain),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			canLoad=true;
			break;
			
		case R.id.ivLeft:
			finish();
			break;
		case R.id.rbDetail:
			if(canLoad){
				currentPage = 1;
				dataList.clear();
				adapter.notifyDataSetChanged();
				canLoad=false;
				initParams();
			}
			break;
		case R.id.rbIncome:
			if(canLoad){
				canLoad=false;
				currentPage = 1;
				dataList.clear();
				adapter.notifyDataSetChanged();
				initParams();
			}
			break;
		case R.id.rbPay:
			if(canLoad){
				canLoad=false;
				currentPage = 1;
				dataList.clear();
				adapter.notifyDataSetChanged();
				initParams();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_query);
		init();
	}

	/**
	 * Order matters: views must be injected before they are read, and the adapter must exist
	 * before initParams or a tab click uses it.
	 */
	private void init() {
		ViewUtils.inject(this);
		sp = getSharedPreferences(PrefKeys.userInfoPrefName,Activity.MODE_PRIVATE);
		//获取当前年月
		Calendar c = Calendar.getInstance();
		currentYear =c.get(Calendar.YEAR); 
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH) ;

		tvYear.setText(currentYear+"年");
		// Calendar.MONTH is zero-based, so the pre-increment turns a stored 2 into a displayed "3"
		// and makes currentMonth one-based.
		tvMonth.setText(++currentMonth+"");
		initListView();
		initParams();
	}
	private void initListView(){
		adapter = new BillQueryAdapter(context,dataList);
		ptrListView.setAdapter(adapter);
		ptrListView.setOnRefreshListener(new BillRefreshListener(this));
		ptrListView.setOnLastItemVisibleListener(new BillLoadMoreListener(this));
	}

	
	BillQueryAdapter adapter ;

	/**
	 * If no radio button is checked, operateType keeps its previous value.
	 */
	final void initParams(){
	     
		// 根据现在选择的年月份查询
		if(rbDetail.isChecked()){
			operateType = DETAIL;
		}else if(rbIncome.isChecked()){
			operateType = INCOME;
		}else if(rbPay.isChecked()){
		   operateType = PAY;	
		}
		if(isFirst){
			// The year label is currentYear followed by "年", so the first four characters are the
			// numeric year.
			year = tvYear.getText().toString().trim().substring(0, 4);
			month = tvMonth.getText().toString().trim();
			isFirst =false;
		}
	     // The month is not zero-padded. With month "3" the range runs from year-3-01 00:00:00 to
	     // year-3-31 23:59:00, where the last day comes from getDaysInMonth.
	     startTime = year+"-"+month+"-01 00:00:00";
	     endTime = year+"-"+month+"-"+CommonUtils.getDaysInMonth(Integer.valueOf(year), Integer.valueOf(month))+" 23:59:00";
	     getAccountBill();
	}
	
	/**
	 * Credentials come from preferences with a null default. The same startTime, endTime,
	 * operateType and currentPage fields are reused, so callers set the page before calling.
	 */
	final void getAccountBill() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME", sp.getString("phone", null));
		params.addBodyParameter("PASSWORD", sp.getString("password", null));
		params.addBodyParameter("OPERATETYPE", operateType);
		params.addBodyParameter("TIMESTART", startTime);
		params.addBodyParameter("TIMEEND",endTime );
		params.addBodyParameter("SHOWCOUNT", String.valueOf(SHOW_COUNT));
		params.addBodyParameter("CURRENTPAGE",String.valueOf(currentPage));
		
		String url = getString(R.string.server_url)+"api/wlpt/cduser/myAccountBill?";
		LogUtils.i(url);

		// 60-second timeout; GET responses are cached for 10 seconds.
		HttpUtils http = new HttpUtils(60000);
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpMethod.POST, url, params, new BillQueryCallback(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	}

}
