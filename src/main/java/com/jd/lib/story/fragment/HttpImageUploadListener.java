/*
 * Network callback for the upload of one image. It carries the queue listener and the entity being
 * sent, and hands the reply to UploadResponseRunnable or the error to UploadErrorRunnable through
 * runOnUiThread, so the queue logic runs on the UI thread.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.entity.ImgBaseEntity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;

class HttpImageUploadListener implements HttpGroup.OnAllListener {
	final StoryEditFragment fragment;
	final StoryEditFragment.UploadImageListener listener;
	final ImgBaseEntity image;

	HttpImageUploadListener(StoryEditFragment fragment,
			StoryEditFragment.UploadImageListener listener, ImgBaseEntity image) {
		this.fragment = fragment;
		this.listener = listener;
		this.image = image;
	}

	public void onEnd(HttpGroup.HttpResponse httpResponse) {
		JSONObjectProxy json = httpResponse.getJSONObject();
		// If the fragment is detached, the reply is dropped and neither listener method is called.
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new UploadResponseRunnable(this, json));
		}
	}

	public void onError(HttpGroup.HttpError error) {
		// 可能是用户离开了当前界面，判断下界面活性
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new UploadErrorRunnable(this));
		}
	}

	public void onProgress(int progress, int total) {

	}

	public void onStart() {
	}

}
