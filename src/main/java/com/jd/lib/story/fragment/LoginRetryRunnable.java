/*
 * Run by startLogin after the user logs in; sends the same story text and image array again
 * through publishStory.
 */
package com.jd.lib.story.fragment;

import org.json.JSONArray;

class LoginRetryRunnable implements Runnable {
	final StoryEditFragment fragment;
	final String content;
	final JSONArray array;

	LoginRetryRunnable(StoryEditFragment fragment, String content, JSONArray jsonarray) {
		this.fragment = fragment;
		this.content = content;
		this.array = jsonarray;
	} 
	@Override
	public void run() {
		fragment.publishStory(content, array);
	} 
}
