/*
 * Opens StoryEditFragment in a story container for a result, run by the host after its login
 * check. It carries the id as key, the name as nickName and fromWhere, the extras that
 * initFooterView and onActivityCreated read; requestCode is the one the caller gave to
 * goActiveForResult.
 */
package com.jd.lib.story.fragment;

import android.app.Activity;
import android.content.Intent;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;

final class LaunchEditForResultRunnable implements Runnable {
	final String id;
	final String name;
	final int fromWhere;
	final StoryActivityHost activity;
	final int requestCode;

	LaunchEditForResultRunnable(String id, String name, int fromWhere,
			StoryActivityHost activity, int requestCode) {
		this.id = id;
		this.name = name;
		this.fromWhere = fromWhere;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	public final void run() {
		Intent intent = new Intent();
		intent.putExtra("key", id);
		intent.putExtra("nickName", name);
		intent.putExtra("fromWhere", fromWhere);

		StoryNavigator.startStoryContainerForContextResult((Activity) activity,
				StoryEditFragment.class, intent, requestCode);
	}

}
