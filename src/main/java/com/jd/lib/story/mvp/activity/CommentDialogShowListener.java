/*
 * Forwards a dialog's show event to the activity's commentDialog.onDialogShown, reading that field
 * when the event fires.
 */
package com.jd.lib.story.mvp.activity;

import android.content.DialogInterface;

final class CommentDialogShowListener implements DialogInterface.OnShowListener
{
	final StoryDetailActivity activity;
	CommentDialogShowListener(final StoryDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onShow(DialogInterface dialog) {
		activity.commentDialog.onDialogShown();
	}
}
