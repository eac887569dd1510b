/*
 * Sends the delete request for the confirmed story once the login check lets it run.
 */
package com.jd.lib.story.adapter;

import com.jd.lib.story.util.StoryRequests2;

final class LoginDeleteRunnable implements Runnable {

	final DeleteConfirmListener parent;

	LoginDeleteRunnable(DeleteConfirmListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		// PostToUiRunnable is the request's callback and carries the chain on to the list refresh.
		StoryRequests2.removeStory(parent.activity, parent.item, new PostToUiRunnable(this));
	}

}
