/*
 * Confirm-button handler: it dismisses the dialog first, then hands the runnable it was built with
 * to the activity's post method.
 */
package com.jd.lib.story.mvp.activity;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener
{
	final StoryDetailActivity activity;
	final Runnable runnable;
	DialogConfirmListener(final StoryDetailActivity activity,final Runnable runnable){
		this.activity = activity;
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.post(runnable);
	}
}
