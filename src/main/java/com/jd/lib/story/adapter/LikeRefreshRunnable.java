/*
 * Last step of the like chain: it walks back through LikePostRunnable and LikeToggleRunnable to
 * the adapter and broadcasts the story item.
 */
package com.jd.lib.story.adapter;

/**
 * Post like operation into UI thread.
 */
final class LikeRefreshRunnable implements Runnable {
    final LikePostRunnable parent;

    LikeRefreshRunnable(LikePostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.parent.parent.host.broadcastItemChange(parent.parent.item);
    }
}
