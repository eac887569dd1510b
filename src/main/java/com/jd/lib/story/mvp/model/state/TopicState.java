/*
 * Carries the data of one topic screen: the debate header, the latest publish result, the vote and
 * comment state, and the current comment list. Each field is set and read through plain accessors
 * with no copying or checks. Each one therefore holds whatever reference was last given, including
 * null.
 */
package com.jd.lib.story.mvp.model.state;

import com.jd.lib.story.mvp.model.entity.PublishResult;
import com.jd.lib.story.mvp.model.entity.TopicCommentEntity;
import com.jd.lib.story.mvp.model.entity.TopicPkEntity;
import com.jd.lib.story.mvp.model.entity.VoteCommentState;
import com.jingdong.cleanmvp.engine.BaseState;

import java.util.List;

public final class TopicState extends BaseState {

    private TopicPkEntity topicPk;

    private PublishResult publishResult;

    private VoteCommentState voteState;

    private List<TopicCommentEntity> comments;

    public TopicPkEntity getTopicPk() {
        return topicPk;
    }

    public void setTopicPk(TopicPkEntity topicPk) {
        this.topicPk = topicPk;
    }

    public PublishResult getPublishResult() {
        return publishResult;
    }

    public void setPublishResult(PublishResult publishResult) {
        this.publishResult = publishResult;
    }

    public VoteCommentState getVoteState() {
        return voteState;
    }

    public void setVoteState(VoteCommentState voteState) {
        this.voteState = voteState;
    }

    public List<TopicCommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<TopicCommentEntity> comments) {
        this.comments = comments;
    }

    @Override
    public void clearState(int stateFlag) {

    }
}
