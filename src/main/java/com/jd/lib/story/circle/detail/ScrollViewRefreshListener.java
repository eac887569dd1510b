/*
 * Pull-to-refresh on the scroll view reloads the whole circle through the presenter.
 * RecyclerRefreshListener differs: it reloads only the current tab's content and sets isRefresh.
 */
package com.jd.lib.story.circle.detail;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * @description ScrollView刷新
 */
final class ScrollViewRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final StoryCircleDetailActivity activity;

    ScrollViewRefreshListener(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        ((CircleDetailPresenter) activity.getPresenter()).loadCircle(activity.circleId);
    }
}
