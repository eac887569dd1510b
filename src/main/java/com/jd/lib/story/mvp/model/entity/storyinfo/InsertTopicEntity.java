/*
 * Topic bar inserted into the story feed as item type 102, carrying its stories and a rank parsed
 * on demand.
 */
package com.jd.lib.story.mvp.model.entity.storyinfo;

import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.List;

public class InsertTopicEntity implements MultiItemEntity {

    public String id;
    public String title;
    public String rank;
    public String UUIDUV;
    public List<TopicStoryInfoEntity> activityStoryList;


    public int getRank(){
        // The value -1 marks a null or non-numeric rank, since parseInt throws for both; "3"
        // yields 3.
        int rank = -1;
        try{
            rank = Integer.parseInt(this.rank);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return rank;
    }

    @Override
    public int getItemType() {
        return 102;
    }
}
