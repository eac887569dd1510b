/*
 * Ends the delete chain by removing the confirmed story from MyStoryAdapter.
 */
package com.jd.lib.story.adapter;

final class RefreshListRunnable implements Runnable {

	final PostToUiRunnable parent;

	RefreshListRunnable(PostToUiRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {

		// Walks back through LoginDeleteRunnable, DeleteConfirmListener and DeleteClickListener to
		// reach the item and the adapter.
		parent.parent.parent.owner.owner.deleteStory(parent.parent.parent.item);
	}
}
