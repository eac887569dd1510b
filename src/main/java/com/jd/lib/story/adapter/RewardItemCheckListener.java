/*
 * Takes the amount picked in the BonusPopup and sends the reward request for the popup's story,
 * passing the amount to RewardSuccessListener so it can be added to the item afterwards.
 */
package com.jd.lib.story.adapter;

import com.jd.lib.story.util.BonusPopup;
import com.jd.lib.story.util.StoryRequests2;

/**
 * PopupWindow menu item click listener.
 */
final class RewardItemCheckListener implements BonusPopup.OnItemCheckedListener {
    final RewardPopupRunnable parent;

    RewardItemCheckListener(RewardPopupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemChecked(int count) {
        // Apply request with callback.
        StoryRequests2.requestWithCallback(parent.item.storyId, count, new RewardSuccessListener(this, count));
    }
}
