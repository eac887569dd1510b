/*
 * Handles a tap on the reward button. It ignores taps while the adapter returns a popup, reads the
 * StoryItem from the view's tag, asks the host activity to run RewardPopupRunnable after its login
 * check, and reports the tap.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 打赏功能
 */
final class RewardClickListener implements View.OnClickListener {
    final StoryItemAdapter host;

    RewardClickListener(StoryItemAdapter host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Skip while the popup is already shown.
        if (host.getPopWindow() != null) {
            // While getPopWindow returns a popup, taps do nothing, not even reporting.
            return;
        }

        // Get the item bound.
        StoryItem item = (StoryItem) view.getTag();
        if (item == null) {
            return;
        }

        // Show SelectPicPopup.
        StoryActivityHost context = (StoryActivityHost) host.mContext;
        // The tapped view goes along as the popup's anchor.
        context.startForCheckLogin(new RewardPopupRunnable(this, view, item, context), null);

        JDMtaUtils.sendCommonData(host.mContext, "Story_Reward", "", "onClick",
                host.getCurrentFragment(), "", host.getCurrentFragment().getClass(), "");
    }
}
