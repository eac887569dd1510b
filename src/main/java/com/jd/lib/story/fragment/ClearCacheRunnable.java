/*
 * Runs UserPhotoHelper.clearPhotoCache on the new thread that EditHandler starts after a
 * successful publish.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.photo.UserPhotoHelper;

class ClearCacheRunnable implements Runnable {
	final EditHandler handler;

	ClearCacheRunnable(EditHandler handler) {
		this.handler = handler;
	}

	public void run() {

		UserPhotoHelper.clearPhotoCache();

	}
}
