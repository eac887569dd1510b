/*
 * Checks PK comment text before publishing. Empty text is ignored, text shorter than three
 * characters after trimming shows a toast, and text longer than 140 characters shows another
 * toast. Anything in between is sent through the presenter, and the dialog is marked as sending.
 */
package com.jd.lib.story.mvp.activity;

import android.text.TextUtils;

import com.jd.lib.story.R;
import com.jd.lib.story.mvp.presenter.TopicPkPresenter;
import com.jd.lib.story.ui.view.StoryCommentDialog;
import com.jingdong.jdsdk.widget.ToastUtils;

final class TopicPkCommentSendListener implements StoryCommentDialog.SendCallback
{
	final StoryTopicPkActivity activity;
	TopicPkCommentSendListener(final StoryTopicPkActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancle(String text) {

	}

	@Override
	public void onSend(String text, String commentId) {
		if (!TextUtils.isEmpty(text)){
			if(text.trim().length() < 3){
				ToastUtils.longToast(activity.getResources().getString(R.string.lib_story_topic_pk_comment_length_toast2));
			}else {
				// This length is untrimmed, so padding counts toward the limit. For example, "ab "
				// has length 3 but is rejected earlier because its trimmed length is 2.
				final int length = text.length();
				if(length >= 3 && length <=140){
					((TopicPkPresenter) activity.getPresenter()).publishComment(text,commentId);
					activity.commentDialog.setSending(true);
				}else if(length >140){
					ToastUtils.longToast(activity.getResources().getString(R.string.lib_story_topic_pk_comment_length_toast));
				}
			}
		}
	}
}
