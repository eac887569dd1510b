/*
 * Pulling the detail scroll view to refresh calls the activity's getStoryInfo, which reloads the
 * story.
 */
package com.jd.lib.story.mvp.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class StoryPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
	final StoryDetailActivity activity;
	StoryPullRefreshListener(final StoryDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.getStoryInfo();
	}

}
