/*
 * Load-more hook for the PK list: when the list asks for more, it calls loadMore on the activity's
 * presenter cast to TopicPkPresenter.
 */
package com.jd.lib.story.mvp.activity;

import com.handmark.pulltorefresh.library.LoadMoreListener;
import com.jd.lib.story.mvp.presenter.TopicPkPresenter;

final class TopicPkLoadMoreListener implements LoadMoreListener
{
	final StoryTopicPkActivity activity;
	TopicPkLoadMoreListener(final StoryTopicPkActivity activity) {
		this.activity = activity;
	}
	@Override
	public void loadMore() {
		((TopicPkPresenter) activity.getPresenter()).loadMore();
	}
}
