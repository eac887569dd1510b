/*
 * Maps a load-more state string onto the adapter footer. "reset" and "loading_success" complete
 * the load, "loading_failed" marks it failed, and "reach_end" is passed on to the activity.
 */
package com.jd.lib.story.circle.detail;

/**
 * @description 加载更多后修改状态
 */
final class LoadMoreStateRunnable implements Runnable {
    final StoryCircleDetailActivity activity;
    final String state;

    LoadMoreStateRunnable(StoryCircleDetailActivity activity, String state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        // Any other value, such as "foo", falls to default and calls loadMoreEnd(true).
        switch (state) {
            case "reset":
            case "loading_success":
                activity.adapter.loadMoreComplete();
                break;
            case "loading_failed":
                activity.adapter.loadMoreFail();
                break;
            case "reach_end":
                activity.reachEnd();
                break;
            default:
                activity.adapter.loadMoreEnd(true);
                break;
        }
    }
}
