/*
 * Send callback for the story comment dialog: it passes the typed text and comment id to the
 * activity's pubComment, and cancelling does nothing.
 */
package com.jd.lib.story.mvp.activity;

import com.jd.lib.story.ui.view.StoryCommentDialog;

final class CommentSendListener implements StoryCommentDialog.SendCallback
{
	final StoryDetailActivity activity;
	CommentSendListener(final StoryDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancle(String text) {

	}

	@Override
	public void onSend(String text, String commentId) {
		activity.pubComment(text, commentId);
	}
}
