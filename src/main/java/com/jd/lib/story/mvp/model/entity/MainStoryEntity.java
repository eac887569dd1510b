/*
 * Bundles one feed page: pinned stories, regular stories, inserted topic rows, and the last
 * story's id and publish date.
 */
package com.jd.lib.story.mvp.model.entity;

import java.util.ArrayList;

public class MainStoryEntity {

    public String lastStoryId;
    public String lastStoryPubDate;
    public String storyCode;
    public ArrayList<StoryEntity> topStoryList;
    public ArrayList<StoryEntity> storyList;
    public ArrayList<InsertItemEntity> barList;
}
