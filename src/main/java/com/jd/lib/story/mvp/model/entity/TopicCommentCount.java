/*
 * List item for the comment-count row; it reports type 3 and keeps no state.
 */
package com.jd.lib.story.mvp.model.entity;

public class TopicCommentCount implements BaseEntity {

    public TopicCommentCount(String message) {
    }

    @Override
    public int getType() {
        return 3;
    }
}
