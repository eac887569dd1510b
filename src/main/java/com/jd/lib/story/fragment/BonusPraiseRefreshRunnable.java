/*
 * Walks from the praise task back through its chain of holders to the detail fragment and calls
 * onPraiseOrBonusFinished there.
 */
package com.jd.lib.story.fragment;

class BonusPraiseRefreshRunnable implements Runnable {
    final BonusPraiseRunnable praiseRunnable;
    BonusPraiseRefreshRunnable(BonusPraiseRunnable praiseRunnable){

        this.praiseRunnable=praiseRunnable;
    }
    public void run() {
        praiseRunnable.callback.checkedListener.popupRunnable.clickListener.fragment.onPraiseOrBonusFinished();
    }
}
