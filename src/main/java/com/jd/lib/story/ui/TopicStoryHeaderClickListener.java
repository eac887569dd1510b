/*
 * Dispatches clicks from a topic header's views by view id: the prize-winner icon, the expand-text
 * link, the first prize product, the three small prize slots, the related shop and the shop web
 * page. Most branches open a page through a deep-link helper or StoryNavigator. They then send a
 * tracking event with the root fragment's current fragment and header.pageName. The header
 * provides the context, the entity and the views. Clicks from other ids do nothing.
 */
package com.jd.lib.story.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.Product;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.jingdong.common.entity.SourceEntity;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class TopicStoryHeaderClickListener implements View.OnClickListener {

    final TopicStoryHeader header;
    TopicStoryHeaderClickListener(TopicStoryHeader header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        // Every tracking call casts the context to StoryActivityHost and fails on any other host.
        if (v.getId() == R.id.img_topic_prize_icon) {
            // 点击获奖名单
            header.loadPrizeUsers(header.pageName);
            // This branch only requests the winner list; no page is opened here.
            StoryActivityHost activity = (StoryActivityHost) header.context;
            JDMtaUtils.sendCommonData(header.context, "Storyid_RewardedNameList",
                    "", "onClick",
                    activity.getRootFragment().getCurrentFragment(), header.pageName, "", "",
                    "Story_ActivityDetailList", "");
        } else if (v.getId() == R.id.tv_topic_topic_more) {
            // Allows up to 100 lines of topic text and removes the link, so it cannot be tapped
            // again.
            header.topicContent.setMaxLines(100);
            header.topicMore.setVisibility(View.GONE);
        } else if (v.getId() == R.id.story_topic_detail_prize_container) {
            // 点击第一个商品
            Bundle extras = new Bundle();
            // Needs a non-empty prize list whose first product id is numeric. Unlike the tagged
            // slots below, nothing here catches a parse failure.
            extras.putLong("id", Long.parseLong(((Product) header.entity.getPrizeList().get(0)).id));
            extras.putSerializable("source",new SourceEntity("story" , header.pageName));
            DeeplinkProductDetailHelper.startProductDetail(header.context, extras);
            StoryActivityHost activity = (StoryActivityHost) header.context;
            JDMtaUtils.sendCommonData(header.context, "Storyid_RewardProduct",
                    ((Product) header.entity.getPrizeList().get(0)).id, "onClick",
                    activity.getRootFragment().getCurrentFragment(), header.pageName, "", "",
                    "Story_ActivityDetailList", "");
        } else if (v.getId() == R.id.lib_story_topic_detail_shop_container) {
            // 点击店铺
            Activity activity = (Activity) header.context;
            // The context must be an Activity here as well as a StoryActivityHost.
            String shopId = header.entity.getShopId();
            Bundle extras = new Bundle();
            // The id is joined in without quotes, so shop id 1234 gives {"shopId":1234}.
            extras.putString("brand.json", "{\"shopId\":"+shopId+"}");
            extras.putSerializable("source",new SourceEntity("story" , shopId));
            DeepLinkCommonHelper.startShopActivity(activity, extras, true);
            StoryActivityHost storyEditActivity = (StoryActivityHost) header.context;
            // The shop id is also sent as the tracking call's last argument.
            JDMtaUtils.sendCommonData(header.context, "Storyid_RelatedShop",
                    "", "onClick",
                    storyEditActivity.getRootFragment().getCurrentFragment(), header.pageName, "", "",
                    "Story_ActivityDetailList", header.entity.getShopId());
        } else if (v.getId() == R.id.story_topic_detail_jshop_container) {
            // The shop's H5 page URL is both the link that is opened and the tracking event's
            // value.
            StoryNavigator.openStoryWebLink((Context) header.context, header.entity.getjShopH5PageURL());
            StoryActivityHost activity = (StoryActivityHost) header.context;
            JDMtaUtils.sendCommonData(header.context, "Storyid_Jshop",
                    header.entity.getjShopH5PageURL(), "onClick",
                    activity.getRootFragment().getCurrentFragment(), header.pageName, "", "",
                    "Story_ActivityDetailList", "");
        } else if (v.getId() == R.id.story_topic_detail_prize_container_1
                || v.getId() == R.id.story_topic_detail_prize_container_2
                || v.getId() == R.id.story_topic_detail_prize_container_3) {
            // Each small prize slot carries its sku id as a String tag; untagged slots are
            // ignored.
            if (v.getTag() == null)
                return;
            String skuId = (String) v.getTag();
            // A non-numeric tag ends up in the catch below, so neither navigation nor tracking
            // happens for it.
            try {
                Bundle extras = new Bundle();
                extras.putLong("id", Long.parseLong(skuId));
                extras.putSerializable("source",new SourceEntity("story" , header.pageName));
                DeeplinkProductDetailHelper.startProductDetail(header.context, extras);

                StoryActivityHost activity = (StoryActivityHost) header.context;
                JDMtaUtils.sendCommonData(header.context, "Storyid_RewardProduct",
                        skuId, "onClick",
                        activity.getRootFragment().getCurrentFragment(), header.pageName, "", "",
                        "Story_ActivityDetailList", "");

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
