/*
 * Runnable that ends the refresh state of the pull-to-refresh scroll view it was built with, for
 * queuing once loading ends.
 */
package com.jd.lib.story.mvp.activity;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

final class PullRefreshCompleteTask implements Runnable
{
	final StoryBaseActivity activity;
	final PullToRefreshScrollView view;
	PullRefreshCompleteTask(final StoryBaseActivity activity,final PullToRefreshScrollView view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void run() {
		view.onRefreshComplete();
	}
}
