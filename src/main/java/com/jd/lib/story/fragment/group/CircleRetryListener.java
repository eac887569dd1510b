/*
 * A retry tap reloads only the story list, passing false as load-more does; the circle info is not
 * requested again.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

/**
 * 圈子详情页面、重试、重新请求加载数据
 */
class CircleRetryListener implements View.OnClickListener {

    final StoryCircleFragmentGroup fragment;

    CircleRetryListener(StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getCircleStoryList(false);
    }
}
