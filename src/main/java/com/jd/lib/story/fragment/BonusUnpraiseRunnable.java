/*
 * Callback for StoryApi.fetchPraiseCount on the already-praised bonus path. It posts a
 * BonusUnpraiseRefreshRunnable through the host activity instead of refreshing the item itself.
 */
package com.jd.lib.story.fragment;

class BonusUnpraiseRunnable implements Runnable{
    final BonusResultCallback callback;

    BonusUnpraiseRunnable(BonusResultCallback bonusResultCallback){
        callback = bonusResultCallback;
    }
    @Override
    public void run() {
        callback.checkedListener.popupRunnable.activity.post(new BonusUnpraiseRefreshRunnable(BonusUnpraiseRunnable.this));
    }
}
