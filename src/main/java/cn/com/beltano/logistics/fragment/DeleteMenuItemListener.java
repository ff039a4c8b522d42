package cn.com.beltano.logistics.fragment;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Handles a tap on a message row's swipe menu: item 0 ("删除") deletes that message.
 */
class DeleteMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MainFragment fragment;

    DeleteMenuItemListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // index is the item inside the menu and position is the row; only index 0 exists.
        switch (index) {
        case 0:
            // 删除消息
            fragment.doDeleteMessage(position);
            break;
        default:
            break;
        }
        // false closes the menu.
        return false;
    }
}
