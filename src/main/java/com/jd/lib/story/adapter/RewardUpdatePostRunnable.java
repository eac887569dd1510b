/*
 * Callback given to favoriteStorySilently after a reward; when run, it posts a
 * RewardUpdateRefreshRunnable through the context stored in RewardPopupRunnable.
 */
package com.jd.lib.story.adapter;

final class RewardUpdatePostRunnable implements Runnable {
    final RewardSuccessListener parent;

    RewardUpdatePostRunnable(RewardSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Post refresh runnable on the UI thread.
        parent.parent.parent.context.post(new RewardUpdateRefreshRunnable(this));
    }
}
