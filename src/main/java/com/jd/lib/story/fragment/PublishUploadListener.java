/*
 * Links the upload batch to the publish request. On success buildJsonArray merges the uploaded
 * entities, which now hold server URLs, with the products, and the story is sent; on failure
 * isPublishing is cleared and a toast is shown, a separate one for code 101.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;

import com.jd.lib.story.entity.ImgBaseEntity;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;

class PublishUploadListener implements StoryEditFragment.UploadAllImagesListener {
	final PublishClickListener publisher;
	final String content;

	PublishUploadListener(PublishClickListener publisher, String content) {
		this.publisher = publisher;
		this.content = content;
	}

	public void onSuccess(ArrayList<ImgBaseEntity> imgurls) {

		JSONArray jsonarray = new JSONArray();
		publisher.fragment.buildJsonArray(jsonarray, imgurls);
		publisher.fragment.publishStory(content, jsonarray);

	}

	@Override
	public void onFailed(String errno) {
		publisher.fragment. isPublishing = false;
		if(TextUtils.equals("101", errno)){
			ToastUtils.shortToast("图片太大，发布失败了");
		}else{
			ToastUtils.shortToast("提交失败");
		}
	}

}
