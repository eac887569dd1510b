/*
 * When run, calls StoryRequests2.removeStory with the host, item and callback read from a
 * DeleteListener.
 */
package com.jd.lib.story.util;

final class RemoveStoryRunnable implements Runnable {
	final DeleteListener listener;

	RemoveStoryRunnable(DeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		StoryRequests2.removeStory(listener.host, listener.item, listener.callback);
	}
}
