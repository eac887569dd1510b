package com.jd.lib.story.circle.detail.entity;

import android.text.TextUtils;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * A story row of a content tab (content type "2"), read from the story in "extInfo".
 */
public class StoryContentFloor implements MultiItemEntity {

    public String storyId;
    public String pubUserName;
    public String pubUserImg;
    public String title;
    public String body;
    public String mainImageUrl;
    public String praiseCnt;
    public String commentCnt;
    public String isPraise;
    public List<WareInfo> wareInfoList;
    /** Praise and comment labels set by the detail screen's events; null until then. */
    public String praiseMessage;
    public String commentMessage;
    public String shopId;

    /** A picture or product of the story. */
    public static class WareInfo {
        public String imgURL;
        public String isMainImg;
    }

    /**
     * Takes the main picture from the pictures when the story names none: the one marked main,
     * else the first.
     */
    public void traverseWareInfoList() {
        // A main picture already named by the story is kept. With no picture list, nothing
        // changes.
        if (!TextUtils.isEmpty(mainImageUrl) || wareInfoList == null) {
            return;
        }
        for (WareInfo ware : wareInfoList) {
            // Null entries and pictures without a URL are skipped and can never become the main
            // picture.
            if (ware == null || TextUtils.isEmpty(ware.imgURL)) {
                continue;
            }
            // The first usable picture fills mainImageUrl. A later picture marked "true" replaces
            // it, so with several marked main the last one wins.
            if (TextUtils.isEmpty(mainImageUrl) || "true".equals(ware.isMainImg)) {
                mainImageUrl = ware.imgURL;
            }
        }
    }

    /**
     * Returns this so the shop id can be chained after building the row.
     */
    public StoryContentFloor setShopid(String shopId) {
        this.shopId = shopId;
        return this;
    }

    @Override
    public int getItemType() {
        // 1032 selects the story row layout and must stay unique among row types.
        return 1032;
    }
}
