/*
 * Pull-to-refresh hook for the PK list: it marks the activity as refreshing, then calls refresh on
 * the presenter cast to TopicPkPresenter.
 */
package com.jd.lib.story.mvp.activity;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.story.mvp.presenter.TopicPkPresenter;

final class TopicPkRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView>
{
	final StoryTopicPkActivity activity;
	TopicPkRefreshListener(final StoryTopicPkActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Setting the flag before the presenter call means it is already in place when the refresh
		// begins.
		activity.isRefresh = true;
		((TopicPkPresenter) activity.getPresenter()).refresh();
	}
}
