/*
 * Runnable that, when run, shows its message as a short Toast on the host's activity. The host and
 * message are fixed at construction.
 */
package com.jd.lib.story.util;

import android.widget.Toast;

import com.jd.lib.story.StoryActivityHost;

final class ToastTask implements Runnable {

	final StoryActivityHost host;

	final String message;

	ToastTask(StoryActivityHost host, String message) {
		this.host = host;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(host.getThisActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
