/*
 * Caches one evaluation row's views; avatarView's tag carries the path of the avatar download the
 * row is waiting for.
 */
package cn.com.beltano.logistics.adapter;

import android.widget.TextView;

import cn.com.beltano.logistics.view.CircleImageView;

// 我的评价Adapter Holder
class EvaluateViewHolder {

	TextView userNameView;
	TextView ratingView;
	CircleImageView avatarView;
	TextView contentView;
	TextView dateView;
	TextView orderNoView;
	final EvaluateAdapter owner;

	EvaluateViewHolder(EvaluateAdapter owner) {
		this.owner = owner;
	}
}
