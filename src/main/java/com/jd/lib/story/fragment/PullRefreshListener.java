/*
 * A pull-to-refresh on the detail ScrollView reloads the story through fragment.getStoryInfo. The
 * refreshing view passed in is not used.
 */
package com.jd.lib.story.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final StoryDetailFragment fragment;

    PullRefreshListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }

    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.getStoryInfo();
    }
}
