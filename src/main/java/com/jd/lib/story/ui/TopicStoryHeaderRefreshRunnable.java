/*
 * Runs on the UI thread, posted by TopicStoryHeaderLoadListener, and passes the listener's header
 * to TopicStoryHeader.access$5000.
 */
package com.jd.lib.story.ui;

final class TopicStoryHeaderRefreshRunnable implements Runnable {

    final TopicStoryHeaderLoadListener loadListener;

    TopicStoryHeaderRefreshRunnable(final TopicStoryHeaderLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public final void run() {
        TopicStoryHeader.access$5000(loadListener.header);
    }
}
