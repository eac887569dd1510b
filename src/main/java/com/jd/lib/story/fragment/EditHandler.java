/*
 * Receives publish results from parseResponse: what 1 means success and what 0 failure, with the
 * message text as obj. Success clears the text and images, shows the message, opens
 * MyStoryFragmentGroup when mWhere is 2 or else sets RESULT_OK, leaves the screen and clears the
 * photo cache on a background thread.
 */
package com.jd.lib.story.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.fragment.group.MyStoryFragmentGroup;
import com.jd.lib.story.util.ToastHelper;
import com.jingdong.common.utils.Log;

class EditHandler extends Handler {
	final StoryEditFragment fragment;

	EditHandler(StoryEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 1:
			if (fragment.getActivity() != null) {
				// Text and images are cleared before goBack, so isShowDialog finds nothing, the
				// leave dialog is skipped and goBack deletes the draft and leaves.
				fragment.mContentView.setText("");
				if (fragment.entities != null) {
					fragment.entities.clear();
				}
				if (!TextUtils.isEmpty("" + msg.obj)) {
					ToastHelper.postToast(fragment.editStoryActivity, "" + msg.obj);
				}
				if (fragment.getActivity() != null) {
					if (fragment.mWhere == 2) {
						Intent intent = new Intent();
						StoryNavigator.startStoryContainer((Context) (Activity) fragment.editStoryActivity,
								MyStoryFragmentGroup.class, intent);
					} else {
						fragment.editStoryActivity.getThisActivity().setResult(
								Activity.RESULT_OK);
					}
				}
				fragment.goBack(); 
				
				// 在后台线程中清理缓存
				new Thread(new ClearCacheRunnable(this)).start();
				
			}
			break;
		case 0:
			// A failure only logs and shows the message; the editor keeps its content so the user
			// can publish again.
			if (!TextUtils.isEmpty("" + msg.obj)&&fragment.editStoryActivity!=null) {
				Log.e("errormessage",""+msg.obj);
				ToastHelper.postToast(fragment.editStoryActivity,"" + msg.obj);
			}
			break;
		}
	}

}
