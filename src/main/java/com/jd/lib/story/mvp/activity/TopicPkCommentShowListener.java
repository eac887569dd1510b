/*
 * Forwards the PK comment dialog's show event to the activity's commentDialog.onDialogShown.
 */
package com.jd.lib.story.mvp.activity;

import android.content.DialogInterface;

final class TopicPkCommentShowListener implements DialogInterface.OnShowListener
{
	final StoryTopicPkActivity activity;
	TopicPkCommentShowListener(final StoryTopicPkActivity activity){
		this.activity = activity;
	}
	@Override
	public void onShow(DialogInterface dialog) {
		activity.commentDialog.onDialogShown();
	}
}
