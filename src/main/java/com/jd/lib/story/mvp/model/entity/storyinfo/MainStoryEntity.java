/*
 * Feed response bundling pinned stories, regular stories and topic bars, together with the
 * last-read and last-story fields returned alongside them.
 */
package com.jd.lib.story.mvp.model.entity.storyinfo;

import java.util.List;

public class MainStoryEntity {

    public String code;
    public String storyCode;
    public String lastReadTime;
    public String lastStoryId;
    public String lastStoryPubDate;

    public List<StoryInfoEntity> topStoryList;
    public List<StoryInfoEntity> storyInfoList;

    public List<InsertTopicEntity> barList;


}
