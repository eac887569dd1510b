package com.jd.lib.story.ui.file;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jd.lib.story.fragment.MyListFragment;
import com.jd.lib.story.ui.MyStoryHeader;

/**
 * Moves the page header laid over the tab lists with the list of the current tab: up as the
 * list scrolls, until only its tab bar (the indicator's parent) is left on screen. A tab shown
 * later is scrolled to the same offset.
 */
public class HeadViewScrollManager implements MyListFragment.OnHeadViewScrollerListener {

    final Activity activity;
    final MyStoryHeader header;
    final View tabBar;
    /** How far the header is scrolled up, in pixels. */
    int offset;
    private int currentIndex;
    private final SparseArray<ListView> lists = new SparseArray<ListView>();

    public HeadViewScrollManager(Activity activity, MyStoryHeader header, View indicator) {
        this.activity = activity;
        this.header = header;
        // The tab bar is the indicator's parent. It is the part still on screen when the header is
        // fully up.
        this.tabBar = (View) indicator.getParent();
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        ListView listView = lists.get(index);
        if (listView != null) {
            listView.post(new ScrollToOffsetTask(this, listView));
        }
    }

    @Override
    public void onHeaderScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int tabIndex) {
        if (view instanceof ListView) {
            // Every tab's list is remembered, even when it is not the current tab, so that
            // setCurrentIndex can scroll it later.
            lists.put(tabIndex, (ListView) view);
        }
        if (tabIndex != currentIndex) {
            return;
        }
        // Example: a 600 px header with a 100 px tab bar moves up at most 500 px.
        int max = header.getHeight() - tabBar.getHeight();
        if (firstVisibleItem == 0 && view.getChildCount() > 0) {
            // While the header row is visible, the negated top of the first row is how far the
            // list has scrolled. Past that row, the header is fully up.
            offset = Math.min(-view.getChildAt(0).getTop(), max);
        } else {
            offset = max;
        }
        header.setTranslationY(-offset);
    }

    @Override
    public void onHeaderPull(int pull) {
        // A pull moves the header down only while it rests at the top.
        if (offset == 0) {
            header.setTranslationY(pull);
        }
    }

    @Override
    public void setState(int state) {
        setCurrentIndex(state);
    }
}
