/*
 * Screen contract for a topic page: showing topic items and comment pages, vote state, errors,
 * load-more footer text and publish outcomes.
 */
package com.jd.lib.story.mvp.view;

import com.jd.lib.story.mvp.model.entity.BaseEntity;
import com.jd.lib.story.mvp.model.entity.PublishResult;
import com.jd.lib.story.mvp.model.entity.VoteCommentState;
import com.jingdong.cleanmvp.presenter.IBaseUI;

import java.util.ArrayList;

public interface TopicView extends IBaseUI {

    /**
     * Takes the mixed item list whose entries report their layout through getType.
     */
    void showTopicInfo(ArrayList<BaseEntity> data);

    void showFirstPageComment();

    void showNextPageComment();

    void showCommentState(VoteCommentState state);

    void showError(ArrayList<BaseEntity> data);

    /**
     * 加载更多footerView的状态改变
     * */
    void setFooterState(String footerText);

    void onPublishSuccess(PublishResult result);

    /**
     * Receives the same result type as success, so failure details travel in PublishResult.
     */
    void onPublishFailure(PublishResult result);

    /**
     * 操作话题列表时候提示活动过期
     * */
    void onTopicIsOutdate();
}
