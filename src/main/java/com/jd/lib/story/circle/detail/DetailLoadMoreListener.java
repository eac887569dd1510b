/*
 * Load-more callback that asks the presenter for the next page. It reads circleId and
 * currentTabType from the activity each time it fires, so after a tab switch it requests the new
 * tab without being rebuilt.
 */
package com.jd.lib.story.circle.detail;

import com.jingdong.common.baseRecycleAdapter.BaseQuickAdapter;

/**
 * @description 加载更多事件
 */
final class DetailLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final StoryCircleDetailActivity activity;

    DetailLoadMoreListener(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreRequested() {
        ((CircleDetailPresenter) activity.getPresenter()).loadMoreIfNeeded(activity.circleId, activity.currentTabType);
    }
}
