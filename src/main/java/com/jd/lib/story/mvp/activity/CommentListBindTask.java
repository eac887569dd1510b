/*
 * Queued on the UI thread with the count string taken from the comment response. It binds the
 * activity's useful comment list and that count through setDataForCommentList.
 */
package com.jd.lib.story.mvp.activity;

/**
 * CommentListRequestListener-onEnd
 */
final class CommentListBindTask implements Runnable {
	final CommentListRequestListener parent;
	final String commentCnt;
	CommentListBindTask(final CommentListRequestListener parent, final String commentCnt) {
		this.parent = parent;
		this.commentCnt = commentCnt;
	}
	@Override
	public void run() {
		parent.activity.setDataForCommentList(parent.activity.userfulCommentList, commentCnt);
	}
}
