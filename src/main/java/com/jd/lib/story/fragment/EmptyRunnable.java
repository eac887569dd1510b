/*
 * Does nothing; tologin passes it to startLogin as the second action.
 */
package com.jd.lib.story.fragment;

class EmptyRunnable implements Runnable {
	final StoryEditFragment fragment;

	EmptyRunnable(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

	}
}
