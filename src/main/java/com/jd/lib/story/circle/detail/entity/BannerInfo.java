package com.jd.lib.story.circle.detail.entity;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

/**
 * One banner picture; the title image put first in the list has type 1021.
 */
public class BannerInfo implements MultiItemEntity {

    public String image;
    public String type;
    public String data;
    /**
     * 1022 is the default for ordinary banners; setItemType(1021) marks the title picture.
     */
    private int itemType = 1022;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
