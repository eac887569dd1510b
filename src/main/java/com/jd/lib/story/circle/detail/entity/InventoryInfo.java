package com.jd.lib.story.circle.detail.entity;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

/**
 * An inventory (product list) row of a content tab (content type "5"); destId opens it.
 */
public class InventoryInfo implements MultiItemEntity {

    public String destId;
    public String title;
    public String image;

    @Override
    public int getItemType() {
        // 1034 selects the inventory row layout; it must stay unique among row types.
        return 1034;
    }
}
