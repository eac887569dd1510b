/*
 * Runs once the login helper finishes. It marks the outer listener's activity as ready to publish,
 * then asks the presenter to reload that activity's circle.
 */
package com.jd.lib.story.circle.detail;

/**
 * @description 登录后标记待发布并重新加载圈子
 */
final class PublishAfterLoginRunnable implements Runnable {
    final ToolbarClickListener outer;

    PublishAfterLoginRunnable(ToolbarClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.mIsReadyToPublish = true;
        ((CircleDetailPresenter) outer.activity.getPresenter()).loadCircle(outer.activity.circleId);
    }
}
