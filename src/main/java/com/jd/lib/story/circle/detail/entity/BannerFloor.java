package com.jd.lib.story.circle.detail.entity;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Banner floor, read from "newBannerInfo": a title image and the banners.
 */
public class BannerFloor implements MultiItemEntity {

    public String image;
    public List<BannerInfo> bannerList;

    @Override
    public int getItemType() {
        // 102 marks the banner floor and must differ from the other floor types 100, 101 and 103.
        return 102;
    }
}
