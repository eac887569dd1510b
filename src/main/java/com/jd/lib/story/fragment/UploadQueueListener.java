/*
 * Uploads the images of uploadAllImages one at a time. imageQueue holds the images still to send,
 * with its head in flight, and imageList collects the server results in order. A success moves on
 * to the next head, or calls finishListener.onSuccess once the queue is empty; a failure sends the
 * same head again while fragment.imageUploadRetryTimes is below 2, and otherwise calls onFailed.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.entity.ImgBaseEntity;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;
import java.util.LinkedList;

class UploadQueueListener implements StoryEditFragment.UploadImageListener {
	final StoryEditFragment fragment;
	final ArrayList imageList;
	final LinkedList imageQueue;
	final StoryEditFragment.UploadAllImagesListener finishListener;

	UploadQueueListener(StoryEditFragment fragment, ArrayList imageList,
			LinkedList imageQueue, StoryEditFragment.UploadAllImagesListener finishListener) {
		this.fragment = fragment;
		this.imageList = imageList;
		this.imageQueue = imageQueue;
		this.finishListener = finishListener;
	}

	@SuppressWarnings("unchecked")
	public void onSuccess(ImgBaseEntity response) {
		if (Log.D)
			Log.d("StoryEditFragment", response.imgURL);

		imageList.add(response);
		if (imageList.size() > 0) {
			// 移除该文件，队列左移
			imageQueue.removeFirst();
		}
		if (imageQueue.size() > 0) {
			fragment.uploadImage(((ImgBaseEntity) imageQueue.getFirst()), this);
			// The counter is reset only after a success, so the limit counts consecutive failures
			// of one image.
			fragment.imageUploadRetryTimes = 0;
		} else {
			if (Log.D)
				Log.d("StoryEditFragment", "upload image completed !");
			if (this.finishListener != null) {
				this.finishListener.onSuccess(imageList);
			}
		}
	}

	/**
	 * Example: the first failure sends the image again and makes the count 1, the second makes it
	 * 2, and the third calls onFailed, so one image gets three tries.
	 */
	public void onFailed(ImgBaseEntity imgURL, String errCode) {
		if (Log.D)
			Log.d("StoryEditFragment", "upload faild");
		// 最多重试 2 次
		if (fragment.imageUploadRetryTimes < 2) {
			if (imageQueue.size() > 0) {
				fragment.uploadImage((ImgBaseEntity) imageQueue.getFirst(), this);
				fragment.imageUploadRetryTimes++;
				if (Log.D){
					Log.d("StoryEditFragment", "retry:" + fragment.imageUploadRetryTimes);			
				}
			} 
		}
		else {
			if (this.finishListener != null) {
				this.finishListener.onFailed(errCode);
			}
		}

	}

}
