/*
 * Receives the result of the image upload started by uploadImage. A status of 1 takes the returned
 * file name and passes it to the fragment's take-goods or receipt step, depending on the row's
 * state at that moment. A status of 0 shows the server message, and -1 shows a generic server
 * error. Network failures and unreadable JSON end in a toast, and each handled outcome dismisses
 * the dialog this upload opened.
 */
package cn.com.beltano.logistics.adapter;

import android.widget.Toast;

import cn.com.beltano.logistics.fragment.OrderDetailFragment;
import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.util.CommonUtils;
import cn.com.beltano.logistics.view.LoadingDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback extends RequestCallBack {

	private final int position;

	final OrderAdapter adapter;

	/**
	 * Captured at construction so that later uploads replacing the adapter field do not change
	 * which dialog this one dismisses.
	 */
	private final LoadingDialog progressDialog;

	UploadCallback(OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		progressDialog = adapter.progressDialog;
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		CommonUtils.showNetworkError(adapter.context);
		progressDialog.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo responseinfo) {
			try {
				LogUtils.i("result= " + (String) responseinfo.result);
				JSONObject jsonObject = new JSONObject(
						(String) responseinfo.result);
				// getString throws when a key is absent, so both message and status are required
				// even on success; the catch below then reports a failed upload.
				String message = jsonObject.getString("message");
				String status = jsonObject.getString("status");
				if ("1".equals(status)) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					String fileName = null;
					// Only the last element counts, and a missing FILENAME gives an empty string.
					// For example, a data array holding a.jpg then b.jpg passes b.jpg, and an
					// empty array leaves fileName null.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = jsonArray.getJSONObject(i);
						fileName = CommonUtils.getJsonString(jobj, "FILENAME",
								"");// 返回的是一个图片名称（FileName）
					}
					// The row is read when the response arrives, with the same state tests as
					// ActionClickListener; rows in any other state only get the dialog dismissed.
					if (((OrderDetail) adapter.items.get(position))
							.getQuantity() == 0
							&& ((OrderDetail) adapter.items.get(position))
									.getWeight() == 1) {
						OrderDetailFragment.doTakeGoods(fileName, position);
					} else if (((OrderDetail) adapter.items.get(position))
							.getQuantity() == 1) {
						// serviceCode is read here, after UploadDialogListener has set it right
						// after starting the request.
						OrderDetailFragment.doReceipt(fileName, position, adapter.serviceCode);
					}
					progressDialog.dismiss();
				} else if ("0".equals(status)) {
					Toast.makeText(adapter.context, message,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else if ("-1".equals(status)) {
					Toast.makeText(adapter.context, "服务器异常",
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			} catch (JSONException e) {
				Toast.makeText(adapter.context, "图片上传失败！",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				progressDialog.dismiss();
			}
	}
}
