/*
 * Handles the story info response. A present storyInfo object becomes the activity's StoryItem and
 * initData is queued on the UI thread. Otherwise, or when the request fails, the network error
 * layout is shown instead. In each of these outcomes, the activity's runnable, when set, is queued
 * afterwards as well.
 */
package com.jd.lib.story.mvp.activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

final class StoryInfoRequestListener implements HttpGroup.OnAllListener
{
	final StoryDetailActivity activity;
	StoryInfoRequestListener(final StoryDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStart() {

	}

	@Override
	public void onEnd(HttpResponse response) {
		final JDJSONObject jdJsonObject = response.getFastJsonObject();
		final JDJSONObject storyObj = jdJsonObject.optJSONObject("storyInfo");
		if(storyObj !=null){
			// Assigned before InitDataTask is queued, so initData reads the new item.
			activity.mStoryItem = new StoryItem(jdJsonObject.optJSONObject("storyInfo"),false);
			activity.runOnUiThread(new InitDataTask(this));
		} else {
			activity.runOnUiThread(new NetErrorShowTask(this));
		}
		if (activity.runnable != null){
			activity.runOnUiThread(activity.runnable);
		}
	}

	@Override
	public void onProgress(int loaded, int total) {

	}

	@Override
	public void onError(HttpError error) {
		activity.runOnUiThread(new NetErrorOnErrorTask(this));
		if (activity.runnable != null){
			activity.runOnUiThread(activity.runnable);
		}
	}
}
