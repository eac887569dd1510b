/*
 * Stops the detail list's refresh indicator on the UI thread after a comment list response has
 * been handled.
 */
package com.jd.lib.story.mvp.activity;

/**
* CommentListRequestListener-onEnd
*/
final class ListRefreshCompleteTask implements Runnable
{
	final CommentListRequestListener parent;
	ListRefreshCompleteTask(final CommentListRequestListener parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.activity.mDetailListView.stopRefresh();
	}
}
