/*
 * Callback handed to favoriteStory; when run, it posts a LikeRefreshRunnable through the context
 * kept in LikeToggleRunnable.
 */
package com.jd.lib.story.adapter;

final class LikePostRunnable implements Runnable {
    final LikeToggleRunnable parent;

    LikePostRunnable(LikeToggleRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Update me on UI thread
        parent.context.post(new LikeRefreshRunnable(this));
    }
}
