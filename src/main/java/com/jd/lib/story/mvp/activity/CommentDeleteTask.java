/*
 * Runnable built for one comment product and its entity. When run, it passes the activity's
 * storyId and the entity's commentId to StoryApi.fetchStoryStatus, with a
 * CommentDeleteCallbackTask that updates the list afterwards.
 */
package com.jd.lib.story.mvp.activity;

import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.util.StoryApi;

final class CommentDeleteTask implements Runnable
{
	final StoryDetailActivity activity;
	final Product product;
	final CommentEntity entity;
	CommentDeleteTask(final StoryDetailActivity activity,final Product product,final CommentEntity entity){
		this.activity = activity;
		this.product = product;
		this.entity = entity;
	}
	@Override
	public void run() {
		final CommentDeleteCallbackTask deleteCallback = new CommentDeleteCallbackTask(this);
		StoryApi.fetchStoryStatus(activity, activity.storyId, entity.commentId, deleteCallback);
	}
}
