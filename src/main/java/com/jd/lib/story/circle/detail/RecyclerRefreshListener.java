/*
 * Pull-to-refresh on the content list. It sets isRefresh first, so the flag is already true when
 * the presenter's result comes back. It then asks the presenter to load content for the current
 * circle and tab.
 */
package com.jd.lib.story.circle.detail;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * @description 下拉刷新内容
 */
final class RecyclerRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final StoryCircleDetailActivity activity;

    RecyclerRefreshListener(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        activity.isRefresh = true;
        ((CircleDetailPresenter) activity.getPresenter()).loadMoreContent(activity.circleId, activity.currentTabType);
    }
}
