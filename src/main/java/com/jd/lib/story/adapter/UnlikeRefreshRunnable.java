/*
 * Last step of the unlike chain: it broadcasts the item change through the adapter, then passes
 * the same item to the adapter's bindData.
 */
package com.jd.lib.story.adapter;

final class UnlikeRefreshRunnable implements Runnable {
    final UnlikePostRunnable parent;

    UnlikeRefreshRunnable(UnlikePostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.parent.parent.host.broadcastItemChange(parent.parent.item);

        // Simulate refresh operation for 'My heart'
        parent.parent.parent.host.bindData(parent.parent.item);
    }
}
