/*
 * Forwards the PK comment dialog's dismiss event to the activity's
 * commentDialog.onDialogDismissed.
 */
package com.jd.lib.story.mvp.activity;

import android.content.DialogInterface;

final class TopicPkDismissListener implements DialogInterface.OnDismissListener
{
	final StoryTopicPkActivity activity;
	TopicPkDismissListener(final StoryTopicPkActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.commentDialog.onDialogDismissed();
	}
}
