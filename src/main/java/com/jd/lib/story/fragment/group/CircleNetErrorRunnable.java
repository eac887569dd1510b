/*
 * Switches the page to its network error state. The top bar, tab group and publish view are always
 * hidden, while the given main view is hidden and the error layout shown only when netErrorLayout
 * exists.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

/**
 * 圈子详情页面请求接口、网络错误回调、显示网络不可用样式
 */
class CircleNetErrorRunnable implements Runnable {
    final StoryCircleFragmentGroup fragment;
    final View mainView;

    CircleNetErrorRunnable(final StoryCircleFragmentGroup fragment, final View mainView) {
        this.fragment = fragment;
        this.mainView = mainView;
    }

    @Override
    public void run() {
        fragment.topBarView.setVisibility(View.GONE);
        fragment.mTabGroupView.setVisibility(View.GONE);
        fragment.publishView.setVisibility(View.GONE);
        if (fragment.netErrorLayout != null) {
            if (mainView != null) {
                mainView.setVisibility(View.GONE);
            }
            fragment.netErrorLayout.setVisibility(View.VISIBLE);
        }
    }
}
