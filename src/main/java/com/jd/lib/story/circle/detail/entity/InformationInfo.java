package com.jd.lib.story.circle.detail.entity;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

/**
 * An article row of a content tab (content type "4"); destId opens the article.
 */
public class InformationInfo implements MultiItemEntity {

    public String destId;
    public String title;
    public String image;

    @Override
    public int getItemType() {
        // 1033 selects the article row layout; it must stay unique among row types.
        return 1033;
    }
}
