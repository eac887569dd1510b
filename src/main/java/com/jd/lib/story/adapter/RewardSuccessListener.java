/*
 * Applies a successful reward locally, then syncs the like state. The chosen count is added to
 * bonusBeanCount (10 plus a count of 5 gives 15), isBonus is set, and the item is broadcast at
 * once; a follow-up request then leads to a second broadcast.
 */
package com.jd.lib.story.adapter;

import com.jd.lib.story.util.StoryRequests2;
import com.jd.lib.story.util.SuccessCallback;

final class RewardSuccessListener implements SuccessCallback {
    final RewardItemCheckListener parent;
    final int count;

    RewardSuccessListener(RewardItemCheckListener parent, int count) {
        this.parent = parent;
        this.count = count;
    }

    @Override
    public final void onSuccess() {
        // Update StoryItem status.
        parent.parent.item.bonusBeanCount += count;
        parent.parent.item.isBonus = true;

        // Broadcast the change.
        parent.parent.parent.host.broadcastItemChange(parent.parent.item);

        // Then sync the 'like' status.
        if (!parent.parent.item.isPraise) {
            // An item not yet liked gets a silent favorite; a liked one goes through praiseStory;
            // both callbacks broadcast the same item again.
            StoryRequests2.favoriteStorySilently(parent.parent.item, new RewardUpdatePostRunnable(this));
        } else {
            StoryRequests2.praiseStory(parent.parent.item, new RewardCancelPostRunnable(this));
        }
    }
}
