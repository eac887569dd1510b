/*
 * Runs after the login check to resend the same keyword through the same loader, reusing the
 * caller's list and task. requestTipKeys resets the loader's cancel flag, so a cancel made before
 * the retry no longer drops the retry's reply.
 */
package com.jd.lib.story.util;

import com.jd.lib.story.StoryActivityHost;

import java.util.ArrayList;

final class TipKeyRetryTask implements Runnable {
	final TipKeyLoader owner;
	final StoryActivityHost host;
	final String tipKey;
	final ArrayList tipKeys;
	final Runnable task;

	TipKeyRetryTask(final TipKeyLoader owner, final StoryActivityHost host, final String tipKey, final ArrayList tipKeys,
			final Runnable task) {
		super();
		this.owner = owner;
		this.host = host;
		this.tipKey = tipKey;
		this.tipKeys = tipKeys;
		this.task = task;
	}

	@Override
	public final void run() {
		owner.requestTipKeys(host,tipKey,tipKeys,task);
	}
}
