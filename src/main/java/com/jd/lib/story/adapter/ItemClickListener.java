/*
 * Handles taps on a story's body and cover images. It opens the detail page for the StoryItem
 * tagged on the tapped view, then sends an analytics click whose event name depends on the
 * adapter's source.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.fragment.StoryDetailFragment;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class ItemClickListener implements View.OnClickListener {
    final StoryItemAdapter adapter;

    ItemClickListener(StoryItemAdapter storyItemAdapter) {
        adapter = storyItemAdapter;
    }

    @Override
    public final void onClick(View view) {
        StoryItem item = (StoryItem) view.getTag();
        // A view with no story tag does nothing, and no analytics are sent.
        if (item != null) {
            adapter.openDetail(item);

            // Sources 3 and 5 use the longer overload, which carries eventId and a page name.
            // Sources 1 and 2 both send Own_Pic, and source 0 sends Story_Picture. Any other
            // source, including the default -1, opens the detail page but sends no event.
            if (adapter.source == 3) {
                JDMtaUtils.sendCommonData(adapter.mContext, "Storyid_Picture", "", "onClick", adapter.getCurrentFragment(),
                        adapter.eventId, StoryDetailFragment.class.getName(), "", "Story_ActivityDetailList", "");
            } else if (adapter.source == 1) {
                JDMtaUtils.sendCommonData(adapter.mContext, "Own_Pic", "", "onClick", adapter.getCurrentFragment(),
                        "", StoryDetailFragment.class, "");
            } else if (adapter.source == 2) {
                JDMtaUtils.sendCommonData(adapter.mContext, "Own_Pic", "", "onClick", adapter.getCurrentFragment(),
                        "", StoryDetailFragment.class, "");
            } else if (adapter.source == 0) {
                JDMtaUtils.sendCommonData(adapter.mContext, "Story_Picture", "", "onClick", adapter.getCurrentFragment(),
                        "", StoryDetailFragment.class, "");
            } else if (adapter.source == 5) {
                JDMtaUtils.sendCommonData(adapter.mContext, "StoryCommunity_StoryPic", "", "onClick", adapter.getCurrentFragment(),
                        adapter.eventId, StoryDetailFragment.class.getName(), "", "Story_CommunityDetail", "");
            }
        }
    }
}
