/*
 * Supplies the swipe menu for each message row. The menu holds only a delete item, so that item is
 * index 0. DeleteMenuItemListener maps index 0 to deleting the row.
 */
package cn.com.beltano.logistics.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import cn.com.beltano.logistics.util.CommonUtils;

/**
 * Builds the swipe menu of MainFragment's message rows: one red "删除" item (index 0).
 */
class DeleteMenuCreator implements SwipeMenuCreator {
    final MainFragment fragment;

    DeleteMenuCreator(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        // 删除按钮
        SwipeMenuItem deleteItem = new SwipeMenuItem(menu.getContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // setWidth takes pixels, so 90 dp is converted using fragment.context. That context must
        // already be set when the list builds its menus.
        deleteItem.setWidth(CommonUtils.dip2px(fragment.context, 90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
