/*
 * Last step of the already-praised bonus path. It redraws the fragment's story item, which
 * BonusResultCallback has already given the added bean count and the isBonus flag.
 */
package com.jd.lib.story.fragment;

class BonusUnpraiseRefreshRunnable implements Runnable{
    final BonusUnpraiseRunnable unpraiseRunnable;

    BonusUnpraiseRefreshRunnable(BonusUnpraiseRunnable unpraiseRunnable){
        this.unpraiseRunnable = unpraiseRunnable;
    }
    @Override
    public void run() {
        unpraiseRunnable.callback.checkedListener.popupRunnable.clickListener.fragment.refreshItem(unpraiseRunnable.callback.checkedListener.popupRunnable.clickListener.fragment.mStoryItem);
    }
}
