/*
 * Holds one topic row for a multi-type list (id, rank, title and a list of story entries) and
 * reports view type 102 to the adapter.
 */
package com.jd.lib.story.mvp.model.entity;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * 话题实体
 */
public class InsertItemEntity implements MultiItemEntity {

    public static final int TOPIC = 1;//话题

    private InsertItemEntity() {

    }

    public String id;
    public int rank;
    public String title;
    public ArrayList<String> activityStoryList = null;//本期故事列表
    public String UUIDUV;

    @Override
    public int getItemType() {
        // Fixed at 102 so the adapter can tell topic rows from StoryEntity rows, which return 101.
        return 102;
    }

}
