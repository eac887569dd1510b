/*
 * Story shown inside a topic bar, carrying only its image.
 */
package com.jd.lib.story.mvp.model.entity.storyinfo;

public class TopicStoryInfoEntity {

    /**
     * 图片地址
     * */
    public String imgURL;

}
