/*
 * Wraps a message in a ToastTask and hands it to host.post.
 */
package com.jd.lib.story.util;

import com.jd.lib.story.StoryActivityHost;

public final class ToastHelper {

	public static void postToast(StoryActivityHost host, String msg) {
		host.post(new ToastTask(host, msg));
	}
}
