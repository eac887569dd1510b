/*
 * Checks and starts a publish. Taps during a running publish are ignored; the trimmed text must
 * have at least 10 characters, images and products together at most 30, and each local image file
 * must still exist. It then sets isPublishing and either uploads the images first, publishing from
 * PublishUploadListener, or publishes at once with only the products.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.util.ToastHelper;
import com.jd.lib.story.util.StoryUtils;
import com.jd.lib.story.entity.ImgBaseEntity;
import com.jingdong.common.BaseApplication;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.io.File;

import org.json.JSONArray;

class PublishClickListener implements View.OnClickListener{
	final StoryEditFragment fragment;

	PublishClickListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isPublishing) {
			return;
		}
		String story = fragment.mContentView.getText().toString().trim();

		if (TextUtils.isEmpty(story) || story.length() < 10) {

			ToastHelper.postToast(fragment.editStoryActivity,
					"好的故事是不能少于10个字的~");
			return;
		}

		if (fragment.entities.size() + fragment.productsEntities.size() > 30) {
			ToastHelper.postToast(fragment.editStoryActivity, "图片超过30个啦");

			return;
		} else {
			// 检查本地图片原文件是否仍存在
            for(int i = 0; i < fragment.entities.size(); i++){
                ImgBaseEntity impEntity = fragment.entities.get(i);
                String imgURL = impEntity.imgURL;
                // Only non-empty paths not starting with http are checked on disk; the toast
                // numbers images from 1, so index 0 is image 1.
                if(!TextUtils.isEmpty(imgURL) && !imgURL.startsWith("http")){
                    File file = StoryUtils.getFileFromPath(BaseApplication.getInstance(), imgURL);
                    if(file == null || !file.exists()){
                        ToastUtils.shortToast(BaseApplication.getInstance(), "第"+(i+1)+"张图片原文件被删除，请删除相应项后重试");
                        return;                                
                    }
                }
            }
			// Set before any async work so a second tap returns early; PublishHttpListener and
			// PublishUploadListener.onFailed clear it later.
			fragment.isPublishing = true;
			if (fragment.entities.size() > 0) {
				try {   
						fragment.uploadAllImages(fragment.entities, new  PublishUploadListener(this, story));			
				} catch (Exception e) {
					 // A synchronous exception while starting the uploads is the only case cleared
					 // here.
					 fragment.isPublishing =false;
					ToastUtils.shortToast("提交失败");		
					e.printStackTrace();
				}
			} else {
				// With no images, the array holds only the products.
				JSONArray jsonarray = new JSONArray();
				fragment.buildJsonArray(jsonarray, null);
				fragment.publishStory(story, jsonarray);
			}

			// 发布埋点
			JDMtaUtils.sendCommonData(fragment.getActivity(),
					"StoryEdit_Publish",
	
					"", "onClick",
					
					fragment.getCurrentFragment(),
	
					"", "", "", "Story_TellStoryEdit", "");

		}
	}

}
