package com.jd.lib.story.fragment;

import com.jd.lib.story.StoryHostActivity;
import com.jd.lib.story.util.BottomPopupWindow;

/**
 * Runs once login is confirmed; stores the popup on the fragment so the click and scroll handlers
 * can test and dismiss it.
 */
class BonusPopupRunnable implements Runnable{
    final BonusClickListener clickListener;
    final StoryHostActivity activity;
    BonusPopupRunnable(BonusClickListener clickListener, StoryHostActivity activity){
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public void run() {
        clickListener.fragment.popwindow = BottomPopupWindow.getInstance();

        // The chosen item's key is passed on as the bonus amount.
        clickListener.fragment.popwindow.showPopup(clickListener.fragment.getActivity(), clickListener.fragment.ll_bottom_bar, "right", new BonusItemCheckedListener(BonusPopupRunnable.this));
    }
}
