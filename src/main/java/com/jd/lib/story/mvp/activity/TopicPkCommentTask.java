/*
 * Runnable that holds a vote id; when run, it casts the activity's presenter to TopicPkPresenter
 * and calls vote with that id.
 */
package com.jd.lib.story.mvp.activity;

import com.jd.lib.story.mvp.presenter.TopicPkPresenter;

final class TopicPkCommentTask implements Runnable
{
	final StoryTopicPkActivity activity;
	final String voteId;
	TopicPkCommentTask(final StoryTopicPkActivity activity,final String voteId){
		this.activity = activity;
		this.voteId = voteId;
	}
	@Override
	public void run() {
		((TopicPkPresenter) activity.getPresenter()).vote(voteId);
	}
}
