/*
 * Callback for the publish request. Both outcomes clear isPublishing and hand the response, along
 * with the original text and array for a possible login retry, to parseResponse. On error the
 * response comes from the error object, and parseResponse treats a null response as a failure.
 */
package com.jd.lib.story.fragment;

import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.Log;

import org.json.JSONArray;

class PublishHttpListener implements HttpGroup.OnAllListener {
	final StoryEditFragment fragment;
	final String content;
	final JSONArray array;

	PublishHttpListener(StoryEditFragment fragment, String content, JSONArray array) {
		this.fragment = fragment;
		this.content = content;
		this.array = array;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onProgress(int progress, int total) {

	}

	@Override
	public void onError(HttpGroup.HttpError error) {
		fragment.isPublishing = false;
		HttpGroup.HttpResponse httpResponse = error.getHttpResponse();
		fragment.parseResponse(httpResponse, content, array);
	}

	@Override
	public void onEnd(HttpGroup.HttpResponse httpResponse) {
		fragment.isPublishing = false;
		Log.i("StoryEditFragment", "onEnd------------------->" + httpResponse);
		fragment.parseResponse(httpResponse, content, array);
	}

}
