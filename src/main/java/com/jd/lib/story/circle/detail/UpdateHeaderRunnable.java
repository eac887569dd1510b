/*
 * Recomputes the first visible list position and refreshes the header and tab view from it. These
 * are the same updates DetailScrollListener makes, but as a Runnable they can run without a scroll
 * event.
 */
package com.jd.lib.story.circle.detail;

/**
 * @description 更新底部按钮等
 */
final class UpdateHeaderRunnable implements Runnable {
    final StoryCircleDetailActivity activity;

    UpdateHeaderRunnable(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();
        //更新底部button及top文字描述信息
        activity.updateHeader(firstVisibleItem);
        // 更新tab-view状态
        activity.updateTabView(firstVisibleItem);

    }
}
