/*
 * Handles the reply to a favorite request. A full success marks the item praised, queues the
 * follow-up request that later runs task, and shows a success toast. A reply whose story code is 3
 * asks the host to log in and resends the request afterwards through FavoriteRetryTask. Every
 * other outcome, including a reply with no JSON or a network error, shows a failure toast. When
 * activity is null, nothing is done at all.
 */
package com.jd.lib.story.util;

import android.app.Activity;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;

final class FavoriteListener implements HttpGroup.OnCommonListener {
	final Activity activity;
	final StoryItem item;
	final Runnable task;
	final StoryActivityHost host;
	
	FavoriteListener(final Activity activity, final StoryItem item, final Runnable task, final StoryActivityHost host) {
		super();

		this.activity = activity;
		this.item = item;
		this.task = task;
		this.host = host;
	}

	@Override
	public final void onEnd(HttpGroup.HttpResponse httpResponse) {
		if (activity != null) {

			JSONObjectProxy obj = httpResponse.getJSONObject();

			if (obj != null) {

				ResultEntity ennd = new ResultEntity(httpResponse.getFastJsonObject());
				String likeResult  = JsonFields.getString(obj,"result");

				// Success needs three "0" values: the ResultEntity code, its storyCode, and the
				// top-level "result" field of the same reply.
				if ("0".equals(ennd.code)&&
						"0".equals(ennd.storyCode)&&"0".equals(likeResult)) {
					item.isPraise = true;
					StoryRequests2.praiseStory(item,task);

					ToastHelper.postToast(host, activity.getString(R.string.lib_story_my_favorite_success));
				} else if ("0".equals(ennd.code) && 
						"3".equals(ennd.storyCode)) {
					// The retry task reads host, item and task from this listener, so the resent
					// request behaves exactly like this one.
					host.startLogin(new FavoriteRetryTask(this),null);
				} else {
					ToastHelper.postToast(host, activity.getString(R.string.lib_story_my_favorite_fail));
				}
			} else {
				ToastHelper.postToast(host, activity.getString(R.string.lib_story_my_favorite_fail));
			}

		}
	}

	@Override
	public final void onError(HttpGroup.HttpError error) {
		if (activity != null) {

			ToastHelper.postToast(host, activity.getString(R.string.lib_story_my_favorite_fail));
		}
	}

	@Override
	public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
	}
}
