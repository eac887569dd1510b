/*
 * TopicView whose every callback does nothing, usable where a view is required but none is
 * attached.
 */
package com.jd.lib.story.mvp.view;

import com.jd.lib.story.mvp.model.entity.BaseEntity;
import com.jd.lib.story.mvp.model.entity.PublishResult;
import com.jd.lib.story.mvp.model.entity.VoteCommentState;

import java.util.ArrayList;

public final class EmptyTopicView implements TopicView{

    @Override
    public void showTopicInfo(ArrayList<BaseEntity> data) {

    }

    @Override
    public void showFirstPageComment() {

    }

    @Override
    public void showNextPageComment() {

    }

    @Override
    public void showCommentState(VoteCommentState state) {

    }

    @Override
    public void showError(ArrayList<BaseEntity> data) {

    }

    @Override
    public void setFooterState(String footerText) {

    }

    @Override
    public void onPublishSuccess(PublishResult result) {

    }

    @Override
    public void onPublishFailure(PublishResult result) {

    }

    @Override
    public void onTopicIsOutdate() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public boolean isRetain() {
        return false;
    }
}
