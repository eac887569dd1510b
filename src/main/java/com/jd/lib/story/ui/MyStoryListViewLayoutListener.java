/*
 * Records MyStoryListView's header heights once the header has been laid out. defaultHeaderHeight
 * is the measured height, and reallyHeaderHeight adds headerExtraHeight to it; for example, 300
 * plus 120 gives 420.
 */
package com.jd.lib.story.ui;

import android.view.ViewTreeObserver;

import com.jingdong.common.utils.Log;

final class MyStoryListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    final MyStoryListView listView;

    MyStoryListViewLayoutListener(final MyStoryListView listView) {
        this.listView = listView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        listView.defaultHeaderHeight = listView.headerView.getHeight();
        listView.reallyHeaderHeight = listView.headerView.getHeight() + listView.headerExtraHeight;

        // Removing the listener after the first pass keeps later layouts from overwriting the
        // stored heights.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        Log.i("MyListView", "mHeaderViewReallyHeight: " + listView.reallyHeaderHeight);
        Log.i("MyListView", "mHeaderViewDefaultHeight: " + listView.defaultHeaderHeight);
    }
}
