/*
 * Runs after the login check and shows the reward popup anchored to the tapped view on its right
 * side. The popup is stored in the adapter's popwindow field before it is shown; the item and
 * context kept here are later read by the reward callbacks through their parent links.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.util.BonusPopup;

final class RewardPopupRunnable implements Runnable {
    final RewardClickListener parent;
    final View anchorView;
    final StoryItem item;
    final StoryActivityHost context;

    RewardPopupRunnable(RewardClickListener parent, View anchorView, StoryItem item, StoryActivityHost context) {
        this.parent = parent;
        this.anchorView = anchorView;
        this.item = item;
        this.context = context;
    }

    @Override
    public final void run() {
        parent.host.popwindow = BonusPopup.create();
        parent.host.popwindow.show(parent.host.mContext, anchorView, "right", new RewardItemCheckListener(this));
    }
}
