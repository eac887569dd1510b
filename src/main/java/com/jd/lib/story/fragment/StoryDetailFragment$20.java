/*
 * Share button handler. It first picks a share image. If no share config is cached in
 * MessageCounter, it requests one. Otherwise it shares at once, using the cached title and the
 * config string with the story id appended. The click is logged in both cases.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.util.ShopCartAnimator;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class StoryDetailFragment$20 implements View.OnClickListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$20(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onClick(View v) {
        // 触发分享事件

        String shareIcon = "";
        // Image order: the first product image, then the placeholder image, and otherwise an empty
        // string.
        if (fragment.mStoryItem != null && fragment.mStoryItem.products != null && fragment.mStoryItem.products.size() > 0) {
            shareIcon = fragment.mStoryItem.products.get(0).imgUrl;
        } else if (fragment.mStoryItem != null && !TextUtils.isEmpty(fragment.mStoryItem.placeHolderImageUrl)) {
            shareIcon = fragment.mStoryItem.placeHolderImageUrl;
        }

        // With no cached config, getShareStoryConfig gets the chosen icon instead of the share
        // happening now.
        if (TextUtils.isEmpty(MessageCounter.getShareConfig())) {
            fragment.getShareStoryConfig(shareIcon);
        } else {
            // The body is empty while the story has not loaded.
            ShopCartAnimator.share(fragment.getActivity(), MessageCounter.getShareTitle(), fragment.mStoryItem != null ? fragment.mStoryItem.body : "", shareIcon, MessageCounter.getShareConfig() + fragment.storyId);
        }
        JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryPicture_Share", "", "", fragment,  fragment.mPageId, "", "", "Story_StoryPicDetailView");
    }
}
