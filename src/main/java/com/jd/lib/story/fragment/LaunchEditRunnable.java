/*
 * Opens StoryEditFragment in a story container after the host's login check, with the id as key
 * and fromWhere but no name. Without nickName, initFooterView loads the user's circles instead of
 * showing a chosen one.
 */
package com.jd.lib.story.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;

final class LaunchEditRunnable implements Runnable {
	final String id;
	final int fromWhere;
	final StoryActivityHost activity;

	LaunchEditRunnable(String id, int fromWhere, StoryActivityHost activity) {
		this.id = id;
		this.fromWhere = fromWhere;
		this.activity = activity;
	}

	public final void run() {
		Intent intent = new Intent();
		intent.putExtra("key", id);
		intent.putExtra("fromWhere", fromWhere);

		StoryNavigator.startStoryContainer((Context) (Activity) activity,
				StoryEditFragment.class, intent);
	}

}
