/*
 * Runs after a login started from the publish button: it sets mIsReadyToPublish, then reloads the
 * circle info with getCircleInfo.
 */
package com.jd.lib.story.fragment.group;

/**
 * 圈子详情页面、发表故事，未登录，登录成功后，设置可以发表，重新获取圈子信息
 */
class CircleLoginRunnable implements Runnable {
    final CircleOnClickListener parent;

    CircleLoginRunnable(final CircleOnClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.mIsReadyToPublish = true;
        parent.fragment.getCircleInfo();
    }
}
