/*
 * Queued on the UI thread when the story info request fails; it shows the network error layout
 * over the detail list.
 */
package com.jd.lib.story.mvp.activity;

/**
* StoryInfoRequestListener-onError
*/
final class NetErrorOnErrorTask implements Runnable
{
	final StoryInfoRequestListener parent;
	NetErrorOnErrorTask(final StoryInfoRequestListener parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.activity.showNetErrorLayout(parent.activity.mDetailListView);
	}
}
