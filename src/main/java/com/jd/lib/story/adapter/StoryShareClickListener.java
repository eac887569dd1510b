/*
 * Handles a tap on the share button. It picks an image for the tagged story, then shares at once
 * when MessageCounter already holds a share URL, or else asks StoryItemAdapter.sendStoryRequest to
 * fetch the share config and lets that response finish the share. It then reports the tap with an
 * event chosen by the adapter's source.
 */
package com.jd.lib.story.adapter;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * Click listener for share button.
 */
final class StoryShareClickListener implements View.OnClickListener {
    final StoryItemAdapter host;

    StoryShareClickListener(StoryItemAdapter host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Untagged views are ignored, reporting included.
        if (v.getTag() != null) {
            StoryItem item = (StoryItem) v.getTag();

            // Image order: with products, mainImageUrl if set, else the first product's imgUrl;
            // without products, placeHolderImageUrl; otherwise empty. One product and an empty
            // mainImageUrl give products.get(0).imgUrl.
            String imgPath = "";
            if (item.products != null && item.products.size() > 0) {
                if (!TextUtils.isEmpty(item.mainImageUrl)) {
                    imgPath = item.mainImageUrl;
                } else {
                    imgPath = item.products.get(0).imgUrl;
                }
            } else if (!TextUtils.isEmpty(item.placeHolderImageUrl)) {
                imgPath = item.placeHolderImageUrl;
            }

            // An empty cached URL means the config has not been loaded, so the share waits for the
            // request.
            if (TextUtils.isEmpty(MessageCounter.getShareConfig())) {
                // 取后台接口数据，供分享功能使用
                StoryItemAdapter.sendStoryRequest(host, item, imgPath);
            } else {
                // The link is the cached URL with storyId appended.
                StoryUtils.share(host.mContext, MessageCounter.getShareTitle(), item.body, imgPath,
                        MessageCounter.getShareConfig() + item.storyId);
            }

            // data reporting
            if (host.source == 3) {
                // Reporting runs even when sharing waits on sendStoryRequest. In that case the label
                // here is the storyId alone, since shareUrl is still empty.
                JDMtaUtils.sendCommonData(host.mContext, "Storyid_Share", MessageCounter.getShareConfig() + item.storyId,
                        "onClick", host.getCurrentFragment(), host.eventId,
                        "", "", "Story_ActivityDetailList", "");
            }else if (host.source == 1) {
				// Sources 1, 2 and 0 send the same "Story_Share" event; 5 sends
				// "StoryCommunity_ShareStory" against StoryCircleFragmentGroup; any other value
				// reports nothing.
				JDMtaUtils.sendCommonData(host.mContext, "Story_Share", "", "onClick",
						host.getCurrentFragment(), "", "", "");
			}else if (host.source == 2) {
				JDMtaUtils.sendCommonData(host.mContext, "Story_Share", "", "onClick",
						host.getCurrentFragment(), "", "", "");
			} else if (host.source == 0) {
				JDMtaUtils.sendCommonData(host.mContext, "Story_Share", "", "onClick",
						host.getCurrentFragment(), "", "", "");
			} else if ( host.source == 5) {
                //圈子
                JDMtaUtils.sendCommonData(host.mContext, "StoryCommunity_ShareStory", "", "",
                        StoryCircleFragmentGroup.class, "", "", "", "Story_CommunityDetail", "" );
            }
        }
    }
}
