/*
 * Passed to the login flow. It resends the favorite request with the same host, item and task as
 * the listener that asked for login.
 */
package com.jd.lib.story.util;

final class FavoriteRetryTask implements Runnable {
	final FavoriteListener parent;

	FavoriteRetryTask(FavoriteListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		StoryRequests2.favoriteStory(parent.host, parent.item, parent.task);
	}
}
