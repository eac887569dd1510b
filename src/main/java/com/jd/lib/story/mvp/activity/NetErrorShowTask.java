/*
 * Queued when the story info response has no storyInfo object; it shows the network error layout
 * over the detail list.
 */
package com.jd.lib.story.mvp.activity;

/**
* StoryInfoRequestListener-onEnd
*/
final class NetErrorShowTask implements Runnable
{
	final StoryInfoRequestListener parent;
	NetErrorShowTask(final StoryInfoRequestListener parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.activity.showNetErrorLayout(parent.activity.mDetailListView);
	}
}
