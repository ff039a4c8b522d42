/*
 * Fills OrderDetailFragment's static views from the order-detail reply. It covers shipper and
 * order fields, the status text, the evaluation button and the delivery-point list. Each value is
 * read through CommonUtils.getJsonString or getInt with a fallback argument per key. The head
 * image comes from a local file when one exists, otherwise from downLoadHeadImg. The status code
 * is kept in OrderDetailFragment.ordercode, the whole data object goes to showEvaluate, and a
 * non-empty delivery list gets a new OrderAdapter followed by listHeight. A JSON error logs, shows
 * a failure toast and closes the dialog.
 */
package cn.com.beltano.logistics.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.adapter.OrderAdapter;
import cn.com.beltano.logistics.constants.OrderDetail;
import cn.com.beltano.logistics.util.CommonUtils;

class ShowOrderDetailCallback extends RequestCallBack<String> {
    @Override
    public void onFailure(HttpException e, String s) {
        CommonUtils.showNetworkError(OrderDetailFragment.context);
        OrderDetailFragment.dismissDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            JSONObject object = new JSONObject(info.result);
            String state = object.getString("state");
            // The value is discarded, but the call still makes a missing "message" key throw into
            // the catch.
            object.getString("message");

            // "data" is required even when state is not "1". If it is absent, the catch runs and
            // shows the failure toast.
            JSONObject dataObject = object.getJSONObject("data");

            // The dialog closes only after "state", "message" and "data" all parse; if any of them
            // throws, the catch closes it instead.
            OrderDetailFragment.dismissDialog();
            LogUtils.i(dataObject.toString());
            if ("1".equals(state)) {
                OrderDetailFragment.tvname.setText(CommonUtils.getJsonString(dataObject, "SHIPPER_USERAME", "个人货主"));
                OrderDetailFragment.tvphone.setText(CommonUtils.getJsonString(dataObject, "SHIPPER_PHONE", ""));
                OrderDetailFragment.tvOrderNumber.setText(CommonUtils.getJsonString(dataObject, "ORDER_NO", ""));

                // Kept on the fragment because it serves both as the local file name and as the
                // argument to downLoadHeadImg below.
                OrderDetailFragment.shipperHeadPhotoUrl = CommonUtils.getJsonString(dataObject,
                        "SHIPPER_HEADPHOTOURL", "");
                OrderDetailFragment.tvSendTimeStart.setText(CommonUtils.getJsonString(dataObject, "SHIP_TIME_START", ""));
                OrderDetailFragment.tvSendTimeEnd.setText(CommonUtils.getJsonString(dataObject, "SHIP_TIME_END", ""));
                // totalCost passes "0.00" as its fallback, while mileagePrices below reads the
                // same key with "".
                OrderDetailFragment.totalCost.setText(CommonUtils.getJsonString(dataObject, "REAL_TRANSPORT_COST", "0.00"));
                // Value and unit are joined without a space. For example, WEIGHT "12" with
                // WEIGHT_UNIT "吨" shows "12吨".
                OrderDetailFragment.weightNum.setText(CommonUtils.getJsonString(dataObject, "WEIGHT", "0")
                        + CommonUtils.getJsonString(dataObject, "WEIGHT_UNIT", "吨"));
                // The suffix is always appended, so an empty PIECE_NO shows only "件"; the distance
                // line below works the same way.
                OrderDetailFragment.pieceNumber.setText(CommonUtils.getJsonString(dataObject, "PIECE_NO", "") + "件");
                // 体积
                OrderDetailFragment.tvVolume.setText(CommonUtils.getJsonString(dataObject, "VOLUMN", "0")
                        + CommonUtils.getJsonString(dataObject, "VOLUMN_UNIT", "方"));
                // 运输里程
                OrderDetailFragment.distance.setText(CommonUtils.getJsonString(dataObject, "TRANSPORT_MILE", "") + "公里");

                // With the "" fallback, an empty cost leaves mileagePrices untouched instead of
                // showing "元" alone.
                if (!TextUtils.isEmpty(CommonUtils.getJsonString(dataObject, "REAL_TRANSPORT_COST", ""))) {
                    OrderDetailFragment.mileagePrices.setText(CommonUtils.getJsonString(dataObject,
                            "REAL_TRANSPORT_COST", "")
                            + "元");
                }

                OrderDetailFragment.tv_specialrequirement.setText(CommonUtils.getJsonString(dataObject, "REMARKS", ""));

                // These five views are hidden on every successful reply, whatever the data holds.
                OrderDetailFragment.tv_delaytimecost.setVisibility(View.GONE);
                OrderDetailFragment.tv_content_deliveryaddress.setVisibility(View.GONE);
                OrderDetailFragment.tv_deliveryaddress.setVisibility(View.GONE);
                OrderDetailFragment.tv_content_invocetitle.setVisibility(View.GONE);
                OrderDetailFragment.tv_invocetitle.setVisibility(View.GONE);
                // The remarks label and text are hidden only when REMARKS is empty. Nothing in
                // this callback makes them visible again, so a later reply that has remarks keeps
                // them hidden.
                if (TextUtils.isEmpty(CommonUtils.getJsonString(dataObject, "REMARKS",
                        ""))) {
                    OrderDetailFragment.tv_content_specialrequirement
                            .setVisibility(View.GONE);
                    OrderDetailFragment.tv_specialrequirement.setVisibility(View.GONE);
                }

                // 从本地文件加载用户头像
                if (!TextUtils.isEmpty(OrderDetailFragment.shipperHeadPhotoUrl)) {
                    // The file path is the app's external Pictures directory plus the photo value
                    // used as a file name. For example, "abc.jpg" becomes "<pictures
                    // dir>/abc.jpg".
                    String fileName = OrderDetailFragment.context.getExternalFilesDir(
                            Environment.DIRECTORY_PICTURES)
                            + "/"
                            + OrderDetailFragment.shipperHeadPhotoUrl;
                    File imageFile = new File(fileName);
                    // An existing file is decoded here; only a missing file triggers a download.
                    if (imageFile.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile
                                .toString());
                        if (bitmap != null) {
                            OrderDetailFragment.userHeadImg.setImageBitmap(bitmap);
                        }
                    } else {
                        // 下载用户头像
                        OrderDetailFragment.downLoadHeadImg(OrderDetailFragment.shipperHeadPhotoUrl);
                    }
                }

                // Stored on the fragment so that code outside this callback can read the current
                // status code.
                OrderDetailFragment.ordercode = CommonUtils.getJsonString(dataObject, "ORDER_STATUS", "");
                String iscomment = CommonUtils.getJsonString(dataObject,
                        "SHIPPER_IS_COMMENTED", "0");

                // Example: ORDER_STATUS "7" sets "已提货". A code not listed here, such as "3",
                // leaves tv_status with its previous text.
                if ("0".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("未派单");
                } else if ("1".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("未接单");
                } else if ("2".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已接单");
                } else if ("5".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已部分提货");
                } else if ("7".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已提货");
                } else if ("9".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已部分到达");
                } else if ("11".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已确认到达");
                } else if ("13".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已结算");
                } else if ("-1".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已取消");
                } else if ("-7".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("放空");
                } else if ("-5".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已撤单");
                } else if ("-3".equals(OrderDetailFragment.ordercode)) {
                    OrderDetailFragment.tv_status.setText("已作废");
                }
                // iscomment falls back to "0". Only "1" relabels and shows the button; any other
                // value leaves its text and visibility unchanged.
                if (iscomment.equals("1")) {
                    OrderDetailFragment.btnTakeOrder.setText("查看评价");
                    OrderDetailFragment.btnTakeOrder.setVisibility(View.VISIBLE);
                }
                OrderDetailFragment.showEvaluate(dataObject);


                // 解析地址列表
                JSONArray deliveryArray = dataObject
                        .getJSONArray("deliverList");
                // An empty list leaves pList, adapter and listView as they were after the previous
                // load.
                if (deliveryArray.length() > 0) {
                    OrderDetailFragment.pList = new ArrayList<>();
                    for (int i = 0; i < deliveryArray.length(); i++) {
                        JSONObject dObject = deliveryArray
                                .getJSONObject(i);

                        // The setter names do not match the keys. For example, PROVINCE goes to
                        // title, CONTACT_NAME to phone, CONTACT_MOBILE to status and DELIVER_ID to
                        // note.
                        OrderDetail detail = new OrderDetail();
                        detail.setTitle(CommonUtils.getJsonString(dObject, "PROVINCE", ""));
                        detail.setCode(CommonUtils.getJsonString(dObject, "CITY", ""));
                        detail.setRemark(CommonUtils.getJsonString(dObject, "DISTRICT", ""));
                        detail.setFee(CommonUtils.getJsonString(dObject, "CONTACT_ADDRESS", ""));
                        detail.setContact(CommonUtils.getJsonString(dObject, "EVIDENCE_IMG", ""));
                        detail.setPhone(CommonUtils.getJsonString(dObject, "CONTACT_NAME", ""));
                        detail.setStatus(CommonUtils.getJsonString(dObject, "CONTACT_MOBILE", ""));

                        detail.setAddress(CommonUtils.getJsonString(dObject, "ADDR_ALIAS", ""));
                        // TYPE, SORT, IS_FIRST, IS_LAST and POINT_STATUS are read as ints with a
                        // fallback of 0, and stored in weight, count, volume, distance and
                        // quantity.
                        detail.setWeight(CommonUtils.getInt(dObject, "TYPE", 0));
                        detail.setCount(CommonUtils.getInt(dObject, "SORT", 0));
                        detail.setVolume(CommonUtils.getInt(dObject, "IS_FIRST", 0));
                        detail.setDistance(CommonUtils.getInt(dObject, "IS_LAST", 0));
                        detail.setQuantity(CommonUtils.getInt(dObject, "POINT_STATUS", 0));
                        detail.setNote(CommonUtils.getJsonString(dObject, "DELIVER_ID", ""));

                        OrderDetailFragment.pList.add(detail);
                    }
                    // A new list and a new adapter are built on each load, replacing the previous
                    // ones.
                    OrderDetailFragment.adapter = new OrderAdapter(OrderDetailFragment.context,
                            OrderDetailFragment.pList);
                    OrderDetailFragment.listView.setAdapter(OrderDetailFragment.adapter);
                    // Runs only for a non-empty list, and only after the new adapter is attached.
                    OrderDetailFragment.listHeight();
                }
            } else {
                // A state other than "1" gets the same toast as a JSON error; the dialog was
                // already closed above.
                Toast.makeText(OrderDetailFragment.context, "获取信息失败！", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            LogUtils.e(e.toString());
            Toast.makeText(OrderDetailFragment.context, "获取信息失败！", Toast.LENGTH_SHORT)
                    .show();
            OrderDetailFragment.dismissDialog();
        }

    }
}
