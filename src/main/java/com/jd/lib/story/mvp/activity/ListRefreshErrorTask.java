/*
 * Does the same as the completion task but is queued when the comment list request fails: it stops
 * the list refresh.
 */
package com.jd.lib.story.mvp.activity;

/**
* CommentListRequestListener-onError
*/
final class ListRefreshErrorTask implements Runnable
{
	final CommentListRequestListener parent;
	ListRefreshErrorTask(final CommentListRequestListener parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.activity.mDetailListView.stopRefresh();
	}
}
