/*
 * Stand-in for the SwipeMenuListView library (not served by any registry), a small working form without
 * animation. setAdapter wraps the adapter: each row is a horizontal layout of the adapter's row view and a
 * menu (one TextView per SwipeMenuItem, filled by the creator), GONE at first. A left swipe on a row shows
 * its menu; a right swipe on it, or a touch on another row, hides it. A click on a menu item closes the
 * menu and calls the listener with (row position, menu, item index).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps the app's adapter so that rows get a menu, built once per row by the creator and kept when
 * the row is recycled, and catches horizontal swipes in dispatchTouchEvent to show or hide it.
 * openPosition names the single open row. openMenu closes any other row first, and getView sets
 * the menu's visibility again whenever a recycled row is handed to a new position.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private int openPosition = INVALID_POSITION;
	private int touchPosition = INVALID_POSITION;
	private float downX;
	private float downY;
	private boolean swiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Rows get their menu from the creator when they are next drawn. */
	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = INVALID_POSITION;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			touchPosition = pointToPosition((int) downX, (int) downY);
			if (openPosition != INVALID_POSITION && touchPosition != openPosition) {
				closeMenu();
			} else if (openPosition != INVALID_POSITION && getParent() != null) {
				// 在打开的行上, 右滑收起菜单, 不让外层(侧滑菜单)抢走
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if (swiping) {
			// 滑动已处理, 后续事件不再交给列表
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
			}
			return true;
		} else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(dy)) {
				if (dx < 0) {
					openMenu(touchPosition);
				} else if (touchPosition == openPosition) {
					closeMenu();
				}
				swiping = action == MotionEvent.ACTION_MOVE;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(swiping);
				}
				// 取消列表的点击与按下状态
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void openMenu(int position) {
		closeMenu();
		MenuRow row = rowAt(position);
		if (row != null && row.menuView != null) {
			row.menuView.setVisibility(View.VISIBLE);
			openPosition = position;
		}
	}

	private void closeMenu() {
		MenuRow row = rowAt(openPosition);
		if (row != null && row.menuView != null) {
			row.menuView.setVisibility(View.GONE);
		}
		openPosition = INVALID_POSITION;
	}

	private MenuRow rowAt(int position) {
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	/** One row: the adapter's view, then the menu. */
	private class MenuRow extends LinearLayout {
		View content;
		LinearLayout menuView;
		SwipeMenu menu;
		int position;

		MenuRow(Context context, View content) {
			super(context);
			setOrientation(HORIZONTAL);
			setContent(content);
		}

		void setContent(View view) {
			if (content != null) {
				removeView(content);
			}
			content = view;
			addView(view, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}

		void buildMenu() {
			menu = new SwipeMenu(getContext());
			menuCreator.create(menu);
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(HORIZONTAL);
			menuView.setVisibility(View.GONE);
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView itemView = new TextView(getContext());
				itemView.setGravity(Gravity.CENTER);
				itemView.setText(item.title);
				if (item.titleSize > 0) {
					itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				}
				itemView.setTextColor(item.titleColor);
				itemView.setBackground(item.background);
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu is closed before the listener runs, and the listener's boolean
						// answer is ignored. In the SwipeMenuListView library, the menu closes
						// only when the listener returns false.
						closeMenu();
						if (menuItemClickListener != null) {
							menuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	/** Delegates everything to the app's adapter; only getView wraps the row. */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				View content = adapter.getView(position, row.content, parent);
				if (content != row.content) {
					row.setContent(content);
				}
			} else {
				row = new MenuRow(parent.getContext(), adapter.getView(position, null, parent));
			}
			row.position = position;
			if (row.menuView == null && menuCreator != null) {
				row.buildMenu();
			}
			if (row.menuView != null) {
				row.menuView.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
			}
			return row;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
