/*
 * Reports a network failure of one upload to the queue listener on the UI thread with code -1,
 * which counts toward retries.
 */
package com.jd.lib.story.fragment;

class UploadErrorRunnable implements Runnable {
	final HttpImageUploadListener upload;

	UploadErrorRunnable(HttpImageUploadListener upload) {
		this.upload = upload;
	}

	@Override
	public void run() {
		if (upload.listener != null) {
			upload.listener.onFailed(upload.image,"-1");
		}

	}
}
