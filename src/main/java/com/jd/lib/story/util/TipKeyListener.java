/*
 * Routes both outcomes of a tip-key request to TipKeyLoader.handleTipKeyResponse. On failure it
 * passes the response carried by the error. The reply is dropped once the loader has been
 * cancelled or when host is null, and then task is never posted.
 */
package com.jd.lib.story.util;

import com.jd.lib.story.StoryActivityHost;
import com.jingdong.common.utils.HttpGroup;

import java.util.ArrayList;

final class TipKeyListener implements HttpGroup.OnCommonListener {
	final TipKeyLoader owner;
	final StoryActivityHost host;
	final String tipKey;
	final ArrayList tipKeys;
	final Runnable task;

	TipKeyListener(final TipKeyLoader owner, final StoryActivityHost host, final String tipKey, ArrayList tipKeys, final Runnable task) {
		super();
		this.owner = owner;
		this.host = host;
		this.tipKey = tipKey;
		this.tipKeys = tipKeys;
		this.task = task;
	}

	@Override
	public final void onEnd(HttpGroup.HttpResponse httpResponse) {
		if (!owner.cancelled && host != null) {
			owner.handleTipKeyResponse(host, httpResponse,tipKey, tipKeys, task);
		}

	}

	@Override
	public final void onError(HttpGroup.HttpError error) {
		
		if (!owner.cancelled && host != null) {

			// This response may be null. handleTipKeyResponse then only posts task.
			HttpGroup.HttpResponse httpResponse = error.getHttpResponse();

			owner.handleTipKeyResponse(host, httpResponse,tipKey, tipKeys, task);
		}

	}

	@Override
	public final void onReady(HttpGroup.HttpSettingParams params) {

	}

}
