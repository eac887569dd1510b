/*
 * Runs as the StoryApi.praise callback on the not-yet-praised bonus path and posts a
 * BonusPraiseRefreshRunnable through the host activity's post.
 */
package com.jd.lib.story.fragment;

class BonusPraiseRunnable implements Runnable{
    final BonusResultCallback callback;

    BonusPraiseRunnable(BonusResultCallback bonusResultCallback){
        this.callback = bonusResultCallback;
    }
    @Override
    public void run() {
        callback.checkedListener.popupRunnable.activity.post(new BonusPraiseRefreshRunnable(BonusPraiseRunnable.this));
    }
}
