/*
 * Reads one upload reply on the UI thread. storyCode 0 writes the returned imgURL into the
 * uploaded entity and reports success; 101 reports failure with the retries used up; any other
 * code, or a JSONException while reading, reports -1.
 */
package com.jd.lib.story.fragment;

import com.jingdong.common.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResponseRunnable implements Runnable {
	final HttpImageUploadListener upload;
	final JSONObject jsonObject;

	UploadResponseRunnable(HttpImageUploadListener upload, JSONObject json) {
		this.upload = upload;
		this.jsonObject = json;
	}

	@Override
	public void run() {
		try {
			if ("0".equals(jsonObject.getString("storyCode"))) {
				if (upload.listener != null) {
					// The entity is the copy made in uploadAllImages, so the on-screen entity
					// keeps its local path.
					upload.image.imgURL = jsonObject.getString("imgURL");
					upload.listener.onSuccess(upload.image);
				}
			} else if ("101".equals(jsonObject.getString("storyCode"))) {// "101"表示当前图片过大，重试上传也会失败
				if (upload.listener != null) {
					// 置为重试上限，不再重试
					upload.fragment.imageUploadRetryTimes = 2;
					upload.listener.onFailed(upload.image, "101");
				}
			} else {
				if (upload.listener != null) {
					upload.listener.onFailed(upload.image,"-1");
				}
			}
		} catch (JSONException e) {
			if (Log.D) {
				e.printStackTrace();
			}
			if (upload.listener != null) {
				upload.listener.onFailed(upload.image,"-1");
			}	
		}
	}
}
