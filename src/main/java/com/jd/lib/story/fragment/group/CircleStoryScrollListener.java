/*
 * Tracks scrolling of the circle story list. The scroll state sets isScrollFlag, which
 * CircleTabClickListener checks so it can ignore taps. Each scroll updates the header, toggles the
 * scroll-to-top button and may request the next page.
 */
package com.jd.lib.story.fragment.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

/**
 * 滑动事件处理、记录滑动状态，更新头部，显示回到顶部按钮，加载更多数据
 */
class CircleStoryScrollListener implements AbsListView.OnScrollListener {

    final StoryCircleFragmentGroup fragment;

    CircleStoryScrollListener(final StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both count as scrolling; only idle clears the flag.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                fragment.isScrollFlag = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                fragment.isScrollFlag = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                fragment.isScrollFlag = true;
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.updateHeader(firstVisibleItem);
        // The scroll-to-top button appears once the first visible item has index 3 or more.
        if (firstVisibleItem >= 3) {
            fragment.mScrollToTop.setVisibility(View.VISIBLE);
        } else {
            fragment.mScrollToTop.setVisibility(View.GONE);
        }

        // Load-more starts one item before the end: first 10, visible 8 and total 19 give 18 >=
        // 18.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            boolean hasMore = fragment.mRecommendHasMore;
            // currentPageName is static; the "new" page uses mNewHasMore, and any other page uses
            // mRecommendHasMore.
            if (TextUtils.equals("new", StoryCircleFragmentGroup.currentPageName)) {
                hasMore = fragment.mNewHasMore;
            }

            if (hasMore) {
                // 1 表示正在加载
                if (fragment.mMoreView != null && fragment.mMoreView.getState() != 1) {
                    fragment.getCircleStoryList(false);
                }
            }
        }
    }

}
