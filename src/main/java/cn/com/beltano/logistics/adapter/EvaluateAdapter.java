/*
 * Shows received evaluations, each a Map, with reviewer name, star rating text, comment, date,
 * order number and a round avatar. Avatars are files under the app's external pictures directory:
 * getView decodes an existing file, and loadAvatar downloads a missing one to that same path for
 * AvatarCallBack to draw. The path also goes into the avatar view's tag, and the callback draws
 * only while the tag still holds it, so a download that finishes after its row was reused is
 * ignored.
 */
package cn.com.beltano.logistics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.beltano.logistics.driver.R;
import cn.com.beltano.logistics.view.CircleImageView;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

// 用于我的评价的Adapter
public class EvaluateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List evaluations;
	private Context context;

	public EvaluateAdapter(Context context, List evaluations) {
		this.context = context;
		this.evaluations = evaluations;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return evaluations.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluateViewHolder holder = null;

		if (convertView == null) {
			holder = new EvaluateViewHolder(this);
			convertView = inflater.inflate(
					R.layout.list_view_item_my_evaluate, null);

			holder.userNameView = (TextView) convertView
					.findViewById(R.id.tvUserName);
			holder.ratingView = (TextView) convertView
					.findViewById(R.id.tvRatingNum);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tvEvaContent);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tvEvaDate);
			holder.orderNoView = (TextView) convertView
					.findViewById(R.id.tvOrderNumber);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.imgUserImg);
			convertView.setTag(holder);
		} else {
			holder = (EvaluateViewHolder) convertView.getTag();
		}

		Map map = (Map) evaluations.get(position);

		holder.userNameView.setText((CharSequence) map.get("UserName"));
		// With sellerCommentLV "5" this reads "给我5星" followed by typeName; a missing key appears
		// as the text "null".
		holder.ratingView.setText("给我" + (String) map.get("sellerCommentLV")
				+ "星" + (String) map.get("typeName"));
		holder.contentView.setText((CharSequence) map.get("sellerComment"));
		holder.dateView.setText((CharSequence) map.get("date"));
		holder.orderNoView.setText("订单编号：" + (String) map.get("orderNo"));

		String portraitUrl = (String) map.get("headPhotoURL");

		// A cached avatar file is decoded directly; a missing one is downloaded. A recycled row
		// starts from the default image, and only the download it starts last may replace it.
		holder.avatarView.setImageResource(R.drawable.img_default_head_image);
		// A null tag fails the check of any download started earlier for this view, so that
		// download cannot overwrite the default or a cached bitmap set below.
		holder.avatarView.setTag(null);
		if (!TextUtils.isEmpty(portraitUrl)) {
			// 只用头像文件名，拼接出文件绝对路径
			File file = avatarFile(portraitUrl);

			// 判断文件是否存在
			if (file == null) {
				// 路径不在图片目录内
			} else if (!file.exists()) {
				loadAvatar(holder, portraitUrl);
			} else {

				// 使用BitmapFactory创建位图
				Bitmap avatarBmp = BitmapFactory
						.decodeFile(file.toString());
				if (avatarBmp != null) {
					holder.avatarView.setImageBitmap(avatarBmp);
				}
			}
		}

		return convertView;
	}

	protected void loadAvatar(EvaluateViewHolder holder, String imgName) {
		if (!TextUtils.isEmpty(imgName)) {
			String url = context.getString(R.string.server_imgurl)
					+ "upload/" + imgName;

			File file = avatarFile(imgName);
			if (file == null) {
				return;
			}
			String filePath = file.getPath();
			holder.avatarView.setTag(filePath);

			// A 60-second timeout, given in milliseconds, and a 10-second cache expiry for this
			// one request.
			HttpUtils httpUtils = new HttpUtils(60 * 1000);
			// 设置当前请求的缓存时间
			httpUtils.configCurrentHttpCacheExpiry(10 * 1000L);
			// Resuming into filePath without renaming keeps the exact name that getView later
			// tests with exists.
			httpUtils.download(url, filePath, true, false, new AvatarCallBack(this, filePath, holder));
		}
	}

	/**
	 * Resolves imgName inside the pictures directory, returning null when its canonical path falls
	 * outside it or cannot be computed; "a.png" passes while "../a.png" is rejected. The trailing
	 * separator stops a sibling such as "Pictures2" from matching the prefix.
	 */
	private File avatarFile(String imgName) {
		File dir = new File(String.valueOf(context
				.getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
		File file = new File(dir + "/" + imgName);
		try {
			String base = dir.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(base)) {
				return file;
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

}
