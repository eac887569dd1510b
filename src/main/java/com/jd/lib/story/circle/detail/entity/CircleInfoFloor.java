package com.jd.lib.story.circle.detail.entity;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

/**
 * Header floor of the circle page: the circle's picture, description, members and join button.
 */
public class CircleInfoFloor implements MultiItemEntity {

    public CircleInfo circleInfo;

    public CircleInfoFloor(CircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }

    @Override
    public int getItemType() {
        // 100 marks the header floor, which FloorManager puts first when present.
        return 100;
    }
}
