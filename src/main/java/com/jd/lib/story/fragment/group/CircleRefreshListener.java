/*
 * On pull-to-refresh, reloads both the circle info and the story list; the list call passes true,
 * while retry and load-more pass false.
 */
package com.jd.lib.story.fragment.group;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 圈子详情页面、下拉刷新、重新加载信息
 */
class CircleRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final StoryCircleFragmentGroup fragment;

    CircleRefreshListener(StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.getCircleInfo();
        fragment.getCircleStoryList(true);
    }
}
