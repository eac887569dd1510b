/*
 * Request callback that hands the list refresh to the host activity's post method.
 */
package com.jd.lib.story.adapter;

final class PostToUiRunnable implements Runnable {

	final LoginDeleteRunnable parent;

	PostToUiRunnable(LoginDeleteRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {

		// parent.parent is the DeleteConfirmListener that holds the host activity.
		parent.parent.activity.post(new RefreshListRunnable(this));
	}
}
