package cn.com.beltano.logistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a ScrollView showing offset * 2 + 1 rows, the middle one selected. offset blank rows pad
 * both ends of the list, so row indexes (selectedIndex of OnWheelViewListener) count them: with
 * offset 2 the first item is row 2. After a touch the wheel settles on the nearest row and reports it.
 */
public class WheelView extends ScrollView {
	private static final int COLOR_SELECTED = 0xff0288ce;
	private static final int COLOR_NORMAL = 0xffbbbbbb;

	private final LinearLayout rows;
	private final List<String> items = new ArrayList<String>();
	private final int itemHeight;
	/**
	 * The offset is used by setItems for padding, so changing it afterwards leaves the rows out of
	 * step.
	 */
	private int offset = 1;
	/** Selected row, padding included. */
	private int selectedIndex = 1;
	/** Scroll to the selected row at the next layout. */
	private boolean scrollPending;
	private OnWheelViewListener listener;
	private int lastScrollY;

	/** Waits until the scrolling stops, then settles on the nearest row and reports it. */
	private final Runnable settleCheck = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			// With only padding rows there is nothing to settle on.
			if (items.size() <= offset * 2) {
				return;
			}
			// While the scroll is still moving, the check runs again every 50 ms until two reads
			// agree.
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, 50);
				return;
			}
			// position is the item index without padding, clamped to 0..count-1. For example, with
			// itemHeight 120 and y = 170, round(1.42) = 1, which snaps to 120.
			int position = Math.max(0, Math.min(Math.round(y / (float) itemHeight), items.size() - offset * 2 - 1));
			// The smooth scroll only happens when the wheel stopped off a row boundary.
			if (position * itemHeight != y) {
				smoothScrollTo(0, position * itemHeight);
			}
			// The index is shifted back by offset, because the listener gets row indexes that
			// include padding.
			select(position + offset);
			if (listener != null) {
				listener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	/** Number of blank rows above and below the items; set it before setItems. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		rows.removeAllViews();
		for (String item : items) {
			TextView row = new TextView(getContext());
			row.setText(item);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			row.setGravity(Gravity.CENTER);
			row.setSingleLine(true);
			rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// New items always start with the first real item selected.
		setSeletion(0);
	}

	/** Selects item position of the list given to setItems (padding not counted), without reporting it. */
	public void setSeletion(int position) {
		select(position + offset);
		// The scroll waits for the next layout, when the rows have their size; onLayout applies
		// it.
		scrollPending = true;
		requestLayout();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	private void select(int index) {
		selectedIndex = index;
		for (int i = 0; i < rows.getChildCount(); i++) {
			((TextView) rows.getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to exactly 2 * offset + 1 rows, for example 5 rows with offset 2.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollPending) {
			scrollPending = false;
			// A row's scroll position is (row - offset) * itemHeight, so the first item sits at 0
			// with the padding rows above it in view.
			scrollTo(0, (selectedIndex - offset) * itemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The highlight follows the scroll live. The clamp keeps padding rows from being selected,
		// and nothing is reported from here.
		int index = offset + Math.round(t / (float) itemHeight);
		index = Math.max(offset, Math.min(index, items.size() - offset - 1));
		if (index != selectedIndex) {
			select(index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Removing the callback before posting keeps a single pending settle check when the finger
		// lifts.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastScrollY = getScrollY();
			removeCallbacks(settleCheck);
			postDelayed(settleCheck, 50);
		}
		return super.onTouchEvent(ev);
	}
}
