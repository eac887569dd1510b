/*
 * Failure callback for postComment: it turns off the comment dialog's sending state when the
 * dialog exists.
 */
package com.jd.lib.story.mvp.activity;

/**
* PublishCommentTask-run
*/
final class PublishFailTask implements Runnable
{
	final PublishCommentTask parent;
	PublishFailTask(final PublishCommentTask parent){
		this.parent = parent;
	}
	@Override
	public void run() {
		if (parent.activity.commentDialog != null)
			parent.activity.commentDialog.setSending(false);
	}
}
