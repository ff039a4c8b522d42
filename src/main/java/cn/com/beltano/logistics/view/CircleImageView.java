/*
 * Clips the image's drawing to a circle centred in the view, with a radius of half the shorter
 * side. For example, a 100×60 view shows a circle of radius 30 centred at (50, 30).
 */
package cn.com.beltano.logistics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: an ImageView drawn inside the largest circle that fits it.
 */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// The path is rebuilt on each draw so that size changes are picked up. restoreToCount then
		// lifts the clip so later drawing on the canvas is not cut.
		clip.reset();
		clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		int saved = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
