/*
 * Fills OnceEvaluateActivity with one shipper's evaluation of an order. onStart shows the loading
 * dialog, and onSuccess fills the name, level, star rating, comment, time and order number from
 * data before showing the avatar. The avatar comes from the app's external pictures directory when
 * the file exists there, and the activity downloads it otherwise. The dialog is dismissed after a
 * success, an error state or malformed JSON alike.
 */
package cn.com.beltano.logistics.driver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltano.logistics.util.CommonUtils;

/*
 * 查看评价回调
 */
class OnceEvaluateCallback extends RequestCallBack<String> {
    final OnceEvaluateActivity activity;

	OnceEvaluateCallback(OnceEvaluateActivity activity) {
        this.activity = activity;
    }

	@Override    
	public void onFailure(HttpException e, String arg) {
		CommonUtils.showNetworkError(this.activity.context);
		activity.loadingDialog.dismiss();

	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			final JSONObject jobj = new JSONObject(responseInfo.result);
			final String state = jobj.getString("state");
			String message = jobj.getString("message");
			if ("1".equals(state)) {
				final JSONObject data = jobj.getJSONObject("data");
				activity.userNameView.setText(CommonUtils.getJsonString(data,"SHIPPER_USERAME", ""));
				final String sellComent = CommonUtils.getJsonString(data,"SHIPPER_COMMENT_LEVEL", "0");// 评价的类型
				String levelText = "好评";
				// Level codes map 1 to good, 2 to medium and 3 to bad; the default "0" and any
				// other value keep the good text.
				if ("1".equals(sellComent)) {
					levelText = "好评";
				} else if ("2".equals(sellComent)) {
					levelText = "中评";
				} else if ("3".equals(sellComent)) {
					levelText = "差评";
				}
				// The point is parsed as a double and truncated; for example, "4.5" gives 4, and
				// the text reads "give me 4 stars" followed by the level.
				final int ratingNum = (int) Double.parseDouble(CommonUtils.getJsonString(data, "SERVICE_ATTITUDE_POINT", "5"));
				activity.ratingNumView.setText("给我" + ratingNum+ "星" + levelText);

				activity.evaContentView.setText(CommonUtils.getJsonString(data,"SHIPPER_COMMENT_CONTENT", ""));
				activity.evaDateView.setText(CommonUtils.getJsonString(data, "SHIPPER_COMMENT_TIME",""));
				activity.orderNumberView.setText("订单编号："+ CommonUtils.getJsonString(data, "ORDER_NO", ""));
				
				
				LogUtils.i(data.toString());
				//加载图片
				activity.imageName = CommonUtils.getJsonString(data, "SHIPPER_HEADPHOTOURL", "");
				if (!TextUtils.isEmpty(activity.imageName)) {
					final File picturesDir = activity.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
					final String imagePath = picturesDir + "/" + activity.imageName;
					final File myImage = new File(imagePath);
					// The image name comes from the server, so it is resolved against the pictures
					// directory and used only if the result stays inside that directory.
					if (isInsideDir(new File(String.valueOf(picturesDir)), myImage)) {
						if (myImage.exists()) {
							// 设置图片
							Bitmap bitmap = BitmapFactory.decodeFile(myImage.toString());
							if (bitmap != null) {
								activity.userImage.setImageBitmap(bitmap);
							}
						} else {
							activity.downloadImage(activity.imageName);
						}
					}
				}
			} else {
				Toast.makeText(activity.context, "获取信息失败！", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			LogUtils.e(e.toString());
		}
		activity.loadingDialog.dismiss();
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
	 * the directory keeps a sibling such as Pictures2 from matching Pictures, and an IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			final String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}
}
