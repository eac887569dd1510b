/*
 * Walks back through the reward chain to the adapter held by RewardClickListener and broadcasts
 * the rewarded item when the silent-favorite callback runs.
 */
package com.jd.lib.story.adapter;

final class RewardUpdateRefreshRunnable implements Runnable {
    final RewardUpdatePostRunnable parent;

    RewardUpdateRefreshRunnable(RewardUpdatePostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Broadcast item change.
        parent.parent.parent.parent.parent.host.broadcastItemChange(parent.parent.parent.parent.item);
    }
}
