/*
 * Click handler that reads the StoryItem from the view's tag, opens its detail through the adapter
 * and then reports the click with an event chosen by the adapter's source value.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.fragment.StoryDetailFragment;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * Click listener that opens the story detail and reports the click.
 */
final class StoryDetailStatListener implements View.OnClickListener {
    final StoryItemAdapter host;

    StoryDetailStatListener(StoryItemAdapter host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        StoryItem item = (StoryItem) view.getTag();
        // Views without a tag do nothing, not even reporting.
        if (item != null) {
            host.openDetail(item);
            // Source 3 sends "Storyid_Picture" with the adapter's eventId; 1 and 2 both send
            // "Own_Pic"; 0 sends "Story_SReview"; 5 sends "StoryCommunity_Comment" with eventId,
            // the detail fragment's class name and a page name. Any other value opens the detail
            // but reports nothing.
            if (host.source == 3) {
                JDMtaUtils.sendCommonData(host.mContext, "Storyid_Picture", "", "onClick",
                        host.getCurrentFragment(), host.eventId,
                        StoryDetailFragment.class, "");
            } else if (host.source == 1) {
                JDMtaUtils.sendCommonData(host.mContext, "Own_Pic", "", "onClick",
                        host.getCurrentFragment(), "", StoryDetailFragment.class, "");
            } else if (host.source == 2) {
                JDMtaUtils.sendCommonData(host.mContext, "Own_Pic", "", "onClick",
                        host.getCurrentFragment(), "", StoryDetailFragment.class, "");
            } else if (host.source == 0) {
                JDMtaUtils.sendCommonData(host.mContext, "Story_SReview", "", "onClick",
                        host.getCurrentFragment(), "", StoryDetailFragment.class, "");
            } else if (host.source == 5) {
                //圈子
                JDMtaUtils.sendCommonData(host.mContext, "StoryCommunity_Comment", "",
                        "onClick", host.getCurrentFragment(), host.eventId, StoryDetailFragment.class.getName(), "",
                        "Story_CommunityDetail", "");
            }
        }
    }
}
