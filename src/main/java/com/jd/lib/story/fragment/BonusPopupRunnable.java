/*
 * Builds a new bonus popup and stores it in the fragment's popwindow field, where
 * BonusClickListener and ScrollListener test or dismiss it. It then shows the popup against
 * ll_bottom_bar with a BonusItemCheckedListener for the user's choice.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.util.BonusPopup;

class BonusPopupRunnable implements Runnable{
    final BonusClickListener clickListener;
    final StoryActivityHost activity;
    BonusPopupRunnable(BonusClickListener clickListener, StoryActivityHost activity){
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Assigned before show, so the field always refers to the popup about to become visible.
        clickListener.fragment.popwindow = BonusPopup.create();

        clickListener.fragment.popwindow.show(clickListener.fragment.getActivity(), clickListener.fragment.ll_bottom_bar, "right", new BonusItemCheckedListener(BonusPopupRunnable.this));
    }
}
