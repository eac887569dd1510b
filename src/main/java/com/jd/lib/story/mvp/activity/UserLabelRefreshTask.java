/*
 * Refreshes the user label view from the current story item's userLabels, passing
 * getMaxLabelNumber as the second argument.
 */
package com.jd.lib.story.mvp.activity;

final class UserLabelRefreshTask implements Runnable
{
	final StoryDetailActivity activity;
	UserLabelRefreshTask(final StoryDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.userLabelView.setLabels(activity.mStoryItem.userLabels,activity.getMaxLabelNumber());
	}
}
