/*
 * Working replacement for the host app's pull-to-refresh ScrollView with load-more: it reports
 * scroll changes and calls the OnLastItemVisibleListener when scrolled to the bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshLoadMoreScrollView extends PullToRefreshBase<ScrollView> {

    private PullScrollView.OnMyScrollListener scrollListener;
    private OnLastItemVisibleListener lastItemVisibleListener;
    private boolean atBottom;

    public PullToRefreshLoadMoreScrollView(Context context) {
        super(context);
    }

    public PullToRefreshLoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        final PullScrollView view = new PullScrollView(context);
        view.setOnScrollListener(new PullScrollView.OnMyScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (scrollListener != null) {
                    scrollListener.onScroll(l, t, oldl, oldt);
                }
                View child = view.getChildAt(0);
                boolean bottom = child != null && t + view.getHeight() >= child.getHeight();
                // Called once each time the bottom is reached.
                if (bottom && !atBottom && lastItemVisibleListener != null) {
                    lastItemVisibleListener.onLastItemVisible();
                }
                atBottom = bottom;
            }
        });
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    public void setOnScrollListener(PullScrollView.OnMyScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }
}
