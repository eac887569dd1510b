/*
 * Tells the given pull-to-refresh scroll view that refreshing is done. Wrapping this as a Runnable
 * lets it be posted and run later instead of being called directly.
 */
package com.jd.lib.story.circle.detail;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * @description 刷新完成
 */
final class RefreshCompleteRunnable implements Runnable {
    final StoryCircleDetailActivity activity;
    final PullToRefreshScrollView scrollView;

    RefreshCompleteRunnable(StoryCircleDetailActivity activity, PullToRefreshScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.onRefreshComplete();
    }
}
