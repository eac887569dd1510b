/*
 * Forwards a dialog's dismiss event to the activity's commentDialog.onDialogDismissed, reading
 * that field when the event fires.
 */
package com.jd.lib.story.mvp.activity;

import android.content.DialogInterface;

final class CommentDialogDismissListener implements DialogInterface.OnDismissListener
{
	final StoryDetailActivity activity;
	CommentDialogDismissListener(final StoryDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.commentDialog.onDialogDismissed();
	}
}
