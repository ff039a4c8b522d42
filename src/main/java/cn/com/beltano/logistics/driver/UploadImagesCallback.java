/*
 * Handles the reply to uploading the authentication images. On status "1" it records the server
 * file name for each image, keyed by which of four field names the raw upload name contains, marks
 * the images as uploaded and goes on to submit the personal authentication. Status "0" or "-1", as
 * well as parse errors, close the loading dialog and show a message.
 */
package cn.com.beltano.logistics.driver;

import android.widget.Toast;

import cn.com.beltano.logistics.util.CommonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadImagesCallback extends RequestCallBack {
    final AuthActivity activity;

    UploadImagesCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onFailure(HttpException error, String msg) {
		activity.loadingDialog.dismiss();
		CommonUtils.showNetworkError(activity.context);
	}

	@Override
	public void onSuccess(ResponseInfo t) {
		try {
			JSONObject resultObj = new JSONObject((String) t.result);
			LogUtils.i(resultObj.toString());
			String message = resultObj.getString("message");
			String status = resultObj.getString("status");
			if ("1".equals(status)) {
				JSONArray dataArray = resultObj.getJSONArray("data");
				// Entries whose RAWNAME contains none of the four names are skipped; the checks
				// run in order, so the first matching name wins.
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject imgInfo = dataArray.getJSONObject(i);
					String filename = imgInfo.getString("FILENAME");
					String rawname = imgInfo.getString("RAWNAME");
					if (rawname.contains("SLOCALPHOTO")) {
						activity.imagePaths.put("SLOCALPHOTO", filename);
					} else if (rawname.contains("DRIVERLICIMG")) {
						activity.imagePaths.put("DRIVERLICIMG", filename);
					} else if (rawname.contains("TRAVELLICIMG")) {
						activity.imagePaths.put("TRAVELLICIMG", filename);
					} else if (rawname.contains("CARDRIVERIMG")) {
                        activity.imagePaths.put("CARDRIVERIMG", filename);
                    }
				}
				// The loading dialog is not dismissed on this path; the submit step follows
				// directly.
				activity.imagesUploaded=true;
				activity.submitPersonalAuth();
			} else if ("0".equals(status)) {
				activity.loadingDialog.dismiss();
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
			} else if ("-1".equals(status)) {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity.context, "服务器异常",
                        Toast.LENGTH_SHORT).show();
            }		
		} catch (JSONException e) {
			// A malformed reply is reported to the user as a network error.
			LogUtils.e(e.toString());
			activity.loadingDialog.dismiss();
			CommonUtils.showNetworkError(activity.context);
		}
	}
}
