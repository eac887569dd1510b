package com.jd.lib.story.circle.detail.entity;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Floor of the content tabs; the selected tab's rows follow it.
 */
public class ContentFloor implements MultiItemEntity {

    public List<TabInfo> list;

    public ContentFloor(List<TabInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        // 103; the circle page finds the sticky-tab anchor as the first row of this class.
        return 103;
    }
}
