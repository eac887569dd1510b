/*
 * Publishes a comment from the detail screen. Blank text is ignored, and a false mIsCanPub shows a
 * toast. Otherwise StoryApi.postComment receives the story id, the text, the reply id, the useful
 * list, and the success and fail callbacks.
 */
package com.jd.lib.story.mvp.activity;

import android.text.TextUtils;

import com.jd.lib.story.R;
import com.jd.lib.story.util.StoryApi;
import com.jingdong.jdsdk.widget.ToastUtils;

final class PublishCommentTask implements Runnable
{
	final StoryDetailActivity activity;
	final String content;
	PublishCommentTask(final StoryDetailActivity activity,final String content){
		this.activity = activity;
		this.content =content;
	}
	@Override
	public void run() {
		// Text made only of whitespace counts as empty, and content must not be null because trim
		// is called on it.
		if (!TextUtils.isEmpty(content.trim())) {
			if(!activity.mIsCanPub){
				ToastUtils.showToast(activity.getString(R.string.lib_story_comment_cannot_publish));
			} else {
				final PublishSuccessTask pubSuccessTask = new PublishSuccessTask(this);
				final PublishFailTask pubFailTask = new PublishFailTask(this);
				StoryApi.postComment(activity, activity.storyId, content, activity.mReplyId, activity.userfulCommentList, pubSuccessTask, pubFailTask);
			}
		}
	}
}
