package com.jingdong.common.entity;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the host app's story draft. Rows are the JSON texts the editor writes.
 */
public class StoryEditEntity {

    private String storyEditID;
    /** Milliseconds, so the JSON form does not depend on a date format. */
    private long lastModify;
    private String content;
    private String relatedCircleId;
    private List<String> storyImgEntities;
    private List<String> productImgEntities;

    public String getStoryEditID() {
        return storyEditID;
    }

    public void setStoryEditID(String storyEditID) {
        this.storyEditID = storyEditID;
    }

    public Date getLastModify() {
        return new Date(lastModify);
    }

    public void setLastModify(Date lastModify) {
        this.lastModify = lastModify == null ? 0 : lastModify.getTime();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelatedCircleId() {
        return relatedCircleId;
    }

    public void setRelatedCircleId(String relatedCircleId) {
        this.relatedCircleId = relatedCircleId;
    }

    public List<String> getStoryImgEntities() {
        return storyImgEntities;
    }

    public void setStoryImgEntities(List<String> storyImgEntities) {
        this.storyImgEntities = storyImgEntities;
    }

    public List<String> getProductImgEntities() {
        return productImgEntities;
    }

    public void setProductImgEntities(List<String> productImgEntities) {
        this.productImgEntities = productImgEntities;
    }
}
