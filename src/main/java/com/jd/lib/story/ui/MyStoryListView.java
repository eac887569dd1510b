package com.jd.lib.story.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.jd.lib.story.fragment.MyListFragment;

/**
 * The list of a personal-page tab (R.id.listView of lib_story_fragment_mystory). Its first row
 * is an invisible copy of the page header, so the rows start below the real header that the
 * page lays over the list; the real header follows the list through the scroll listener.
 */
public class MyStoryListView extends ListView {

    View headerView;
    /** Height of the header row, measured after the first layout. */
    int defaultHeaderHeight;
    /** defaultHeaderHeight plus headerExtraHeight. */
    int reallyHeaderHeight;
    int headerExtraHeight;
    MyListFragment.OnHeadViewScrollerListener headerScrollListener;

    public MyStoryListView(Context context) {
        super(context);
    }

    public MyStoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
        headerView = header;
        // Not selectable, so a tap on the invisible copy of the header does nothing.
        addHeaderView(header, null, false);
    }

    /** Measures the header once it is laid out. */
    public void init() {
        // Adds a new listener on every call, so call this once per list.
        getViewTreeObserver().addOnGlobalLayoutListener(new MyStoryListViewLayoutListener(this));
    }

    public void setHeaderScrollListener(MyListFragment.OnHeadViewScrollerListener listener) {
        headerScrollListener = listener;
    }

    /** A load has ended: the real header is released from any pull. */
    public void onDataLoaded() {
        if (headerScrollListener != null) {
            // A pull of 0 undoes any stretch left over from the pull.
            headerScrollListener.onHeaderPull(0);
        }
    }
}
