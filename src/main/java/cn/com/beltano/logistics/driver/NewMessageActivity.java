/*
 * Shows the details of an order that came with a message and lets the driver take it. init chooses
 * the data source from the "From" extra: "Main" fills the screen straight from the intent extras,
 * while "OrderList" and any other value fetch the details through requestOrderDetail, whose reply
 * goes to NewMessageCallback. fillDetail builds the delivery-address list and goods text, turns
 * ORDER_STATUS into the button label, and speaks a new-order notice when sound is not muted. The
 * button then opens OrderDetailActivity, closes the screen, or, for an open order while the car is
 * out, posts processOrder through NewMessageSubmitCallback.
 */
package cn.com.beltano.logistics.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.util.SpeechHelper;
import cn.com.beltano.logistics.view.LoadingDialog;

/**
 * 
 *消息详情
 */
public class NewMessageActivity extends BaseActivity {
	@ViewInject(R.id.tvTime)private TextView createTimeView;
	@ViewInject(R.id.tvGoodsName)private TextView goodsNameView;
	@ViewInject(R.id.tvGoodsNumber)private TextView goodsNumberView;
	@ViewInject(R.id.tvGoodsSize)private TextView goodsSizeView;
	@ViewInject(R.id.tvGoodsWeight)private TextView goodsWeightView;
	@ViewInject(R.id.tvGoodsWorth)private TextView goodsWorthView;
	@ViewInject(R.id.btnTakeOrder)Button takeOrderButton;
	@ViewInject(R.id.addressList)private ListView addressListView;
	private AddressListAdapter addressAdapter;
	/**
	 * Holds OrderDetail entries built from deliverList in fillDetail and shown by addressAdapter.
	 */
	private List addressList = new ArrayList();
	
	SharedPreferences prefs;
	Context context = this;
	LoadingDialog progressDialog;
	String orderNo;
	String userMessageId;
	private String carStatus;
	/**
	 * Status is kept as a string; "1" marks an order that can be taken, and "0" is used until
	 * fillDetail sets a value.
	 */
	private String orderStatus = "0";//-1：已取消、-3：已作废、-5：已撤单、-7：已放空
	private String from;
	private Bundle extras;

	private void init(){
		ViewUtils.inject(this);
		prefs = context.getSharedPreferences(PrefKeys.userInfoPrefName, MODE_PRIVATE);
		progressDialog = new CommonUtils(context).createLoadingDialog(context, "获取消息详情...");
		extras = getIntent().getExtras();
		// The intent must carry extras. The "From" value decides both where the data comes from
		// and which keys hold the order number.
		from = getIntent().getExtras().getString("From");
		if("Main".equals(from)){
			fillDetail(extras);
			userMessageId = getIntent().getExtras().getString("USERMESSAGE_ID");
			// The "Main" source uses the keys ORDER_NO and USERMESSAGE_ID, while the fallback
			// branch reads ORDERNO and userMessageID.
			orderNo = extras.getString("ORDER_NO");
		}else if("OrderList".equals(from)){
			// The "OrderList" source supplies only the order number, so userMessageId stays null.
			orderNo = getIntent().getExtras().getString("ORDER_NO");
			requestOrderDetail();
		}else{
			orderNo = extras.getString("ORDERNO");
			userMessageId = extras.getString("userMessageID");
			requestOrderDetail();
		}
	}
	
	@SuppressLint("NewApi")
	final void fillDetail(Bundle extras){
		// When the Bundle has no CREATE_TIME, the current time is shown.
		createTimeView.setText(extras.getString("CREATE_TIME", CommonUtils.getCurrentTime()));
		
		try {
			// A malformed deliverList or a missing field throws JSONException, which is caught
			// below. The list then keeps the entries added before the failure, and the rest of the
			// screen is still filled.
			JSONArray addressArray = new JSONArray(extras.getString("deliverList"));//添加运送地址
			// The list is cleared first, so calling fillDetail again does not duplicate addresses.
			addressList.clear();
			for (int i = 0; i < addressArray.length(); i++) {
				JSONObject obj = addressArray.getJSONObject(i);
				OrderDetail address = new OrderDetail();
				// OrderDetail fields are reused for address data: region holds the contact
				// address, title the province, code the city, remark the district and address the
				// alias, while volume, distance, count and weight hold IS_FIRST, IS_LAST, SORT and
				// TYPE.
				address.setRegion(obj.getString("CONTACT_ADDRESS"));
				address.setTitle(obj.getString("PROVINCE"));//省
				address.setCode(obj.getString("CITY"));//市
				address.setRemark(obj.getString("DISTRICT"));//区域
				address.setAddress(obj.getString("ADDR_ALIAS"));
				address.setVolume(obj.getInt("IS_FIRST"));
				address.setDistance(obj.getInt("IS_LAST"));
				address.setCount(obj.getInt("SORT"));
				address.setWeight(obj.getInt("TYPE"));
				addressList.add(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addressAdapter = new AddressListAdapter(this, context,addressList);
		addressListView.setAdapter(addressAdapter);
		
		goodsNameView.setText(extras.getString("GOODS_NAME",""));
		// Units are appended to the numbers; volume and weight fall back to 方 and 吨 when no unit
		// is given.
		goodsNumberView.setText(extras.getString("PIECE_NO", "0")+"件");//拼数字单位
		goodsSizeView.setText(extras.getString("VOLUMN", "0")+extras.getString("VOLUMN_UNIT", "方"));
		goodsWeightView.setText(extras.getString("WEIGHT", "0")+extras.getString("WEIGHT_UNIT", "吨"));
		goodsWorthView.setText(extras.getString("REAL_TRANSPORT_COST", "0")+"元");
		orderStatus = extras.getString("ORDER_STATUS", "0");//订单状态
		// Status "1" keeps the layout's own button text; any unlisted status, including the
		// default "0", shows 已接单.
		if(orderStatus.equals("-1")){//已取消
			takeOrderButton.setText("已取消");
		}else if(orderStatus.equals("-7")){//已放空
			takeOrderButton.setText("已放空");
		}else if(orderStatus.equals("-3")){//已作废
			takeOrderButton.setText("已作废");
		}else if(orderStatus.equals("-5")){//已撤单
			takeOrderButton.setText("已撤单");
		}else if(!orderStatus.equals("1")){//其他状态
			takeOrderButton.setText("已接单");
		}
		// Speech plays only for an order that can be taken and only when "is_set_muting" is "0".
		// It reads text already set on the views, so it must follow those setText calls; for
		// example, goods "钢材" and cost "120" are spoken as "新订单，钢材，运费120元".
		if(orderStatus.equals("1") && prefs.getString("is_set_muting", "0").equals("0")){//未静音时播报新订单
			SpeechHelper.speak(context, "新订单，" + goodsNameView.getText() + "，运费" + goodsWorthView.getText());
		}
	}
	
	//请求订单详情
	private void requestOrderDetail(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME", prefs.getString("phone", null));
		params.addBodyParameter("PASSWORD", prefs.getString("password", null));
		params.addBodyParameter("ORDER_NO", orderNo);
		String url = getString(R.string.server_url) + "api/wlpt/cdsorder/orderDetails?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpMethod.POST, url, params, new NewMessageCallback(this));
	}
	//点击接单按钮提交数据
	private void requestTakeOrder(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERNAME", prefs.getString("phone", null));
		params.addBodyParameter("PASSWORD", prefs.getString("password", null));
		params.addBodyParameter("ORDER_NO", orderNo);
		// RESULTTYPE is sent as "1" with the order number when the driver takes the order.
		params.addBodyParameter("RESULTTYPE", "1");
		String url = getString(R.string.server_url) + "api/wlpt/cdsorder/processOrder?";
		LogUtils.i(url);
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(10*1000);
		httpUtils.send(HttpMethod.POST, url, params, new NewMessageSubmitCallback(this));
	}
	
	@OnClick({R.id.btnTakeOrder})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnTakeOrder:
			// Statuses -5, -7, -3 and any status other than "1" or -1 open OrderDetailActivity
			// with the order number and close this screen; -1 only shows a toast and closes.
			if(orderStatus.equals("-5")){//已撤单
				startActivity(new Intent(context, OrderDetailActivity.class).putExtra("OrderNo", orderNo));
				finish();
			}else if(orderStatus.equals("-7")){//已放空
				startActivity(new Intent(context, OrderDetailActivity.class).putExtra("OrderNo", orderNo));
				finish();
			}else if(orderStatus.equals("-1")){//已取消
				Toast.makeText(context, "订单已取消！", Toast.LENGTH_LONG).show();
				finish();
			}else if(orderStatus.equals("-3")){//已作废
				startActivity(new Intent(context, OrderDetailActivity.class).putExtra("OrderNo", orderNo));
				finish();
			}else if(orderStatus.equals("1")){//可接单
				// The car status must be "1"; the default "0" for a missing key rejects the order.
				carStatus = prefs.getString("car_status", "0");//接单需检查车辆状态
				if(carStatus.equals("1")){
					// The button is disabled before the request is sent, so further taps are
					// ignored while it is pending.
					takeOrderButton.setClickable(false);
					requestTakeOrder();//提交接单请求
				}else{
					Toast.makeText(context, "非出车状态不能接单！", Toast.LENGTH_SHORT).show();
				}
			}else{
				startActivity(new Intent(context, OrderDetailActivity.class).putExtra("OrderNo", orderNo));
				finish();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView; Android throws if it is
		// called after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_message);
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
	}
	
}
