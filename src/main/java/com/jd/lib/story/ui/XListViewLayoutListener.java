/*
 * Copies the header content's height into listView.headerHeight on the first global layout, then
 * unregisters itself, so later layouts don't update it.
 */
package com.jd.lib.story.ui;

import android.view.ViewTreeObserver;

/**
* 获得列表头容器的高度
 */
final class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final XListView listView;
    XListViewLayoutListener(XListView view) {
        listView = view;
    }

    @Override
    public final void onGlobalLayout() {
        listView.headerHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
