/*
 * Queued on the UI thread once a story item has been parsed, so that the activity's initData runs
 * there.
 */
package com.jd.lib.story.mvp.activity;

/**
 * StoryInfoRequestListener-onEnd
 */
final class InitDataTask implements Runnable {
	final StoryInfoRequestListener parent;
	InitDataTask(final StoryInfoRequestListener parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.activity.initData();
	}
}
