/*
 * Callback handed to unfavoriteStory; when run, it posts an UnlikeRefreshRunnable through the
 * context kept in LikeToggleRunnable.
 */
package com.jd.lib.story.adapter;

final class UnlikePostRunnable implements Runnable {
    final LikeToggleRunnable parent;

    UnlikePostRunnable(LikeToggleRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Update me on UI thread
        parent.context.post(new UnlikeRefreshRunnable(this));
    }
}
