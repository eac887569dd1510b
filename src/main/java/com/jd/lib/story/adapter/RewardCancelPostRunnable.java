/*
 * Callback passed to praiseStory after a reward; when run, it posts a RewardCancelRefreshRunnable
 * through the context stored in RewardPopupRunnable.
 */
package com.jd.lib.story.adapter;

final class RewardCancelPostRunnable implements Runnable {
    final RewardSuccessListener parent;

    RewardCancelPostRunnable(RewardSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Post refresh runnable on the UI thread.
        parent.parent.parent.context.post(new RewardCancelRefreshRunnable(this));
    }
}
