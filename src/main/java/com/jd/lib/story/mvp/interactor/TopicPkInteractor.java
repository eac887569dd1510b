/*
 * Builds and sends the topic PK requests: topic info, a comment page, a vote and a new comment.
 * Each request runs on an async HttpGroup pool obtained for the context, with a listener that
 * writes the parsed reply into the shared model and posts a TopicPkEvent. Callers get results only
 * through those events, never through return values. Every method casts the context to
 * IMyActivity, so any other context fails with ClassCastException.
 */
package com.jd.lib.story.mvp.interactor;

import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.story.mvp.model.state.TopicState;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.cleanmvp.engine.HttpGroupUtil;
import com.jingdong.cleanmvp.presenter.BaseInteractor;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.utils.HttpGroup;

public final class TopicPkInteractor extends BaseInteractor {

    // model
    public TopicState model;
    // context
    public Context context;

    /**
     * Each interactor starts with its own fresh TopicState, which all its listeners write into.
     */
    public TopicPkInteractor(Context context) {
        this.context = context;
        model = new TopicState();
    }

    public final void fetchTopicInfo(String topicId, String topicSort) {
        HttpSetting request = StoryRequests.getTopic(topicId, topicSort);
        request.setListener(new TopicInfoListener(this));
        HttpGroupUtil httpGroupUtil = new HttpGroupUtil();
        HttpGroup httpGroup = httpGroupUtil.getHttpGroupaAsynPool((IMyActivity) context, null);
        httpGroup.add(request);
    }

    /**
     * refCommentId picks the page: the presenter passes "" for the first page and the last
     * commentId of the previous page for later ones. num is sent as given, even when empty.
     */
    public final void fetchCommentList(String topicId, String num, String refCommentId) {
        HttpSetting request = StoryRequests.createBaseSetting();
        request.setFunctionId("getTopicCommentList");
        request.putJsonParam("topicId", topicId);
        request.putJsonParam("num", num);
        request.putJsonParam("refCommentId", refCommentId);
        // Effect is set to 0 for every refCommentId except "0", so the presenter's first-page call
        // with "" gets it too.
        if (!TextUtils.equals("0", refCommentId)) {
            request.setEffect(0);
        }

        request.setListener(new CommentListListener(this));
        HttpGroupUtil httpGroupUtil = new HttpGroupUtil();
        HttpGroup httpGroup = httpGroupUtil.getHttpGroupaAsynPool((IMyActivity) context, null);
        httpGroup.add(request);
    }

    /**
     * VoteListener also keeps oType and copies it onto the parsed vote state.
     */
    public final void voteTopic(String oType, String topicId) {
        HttpSetting request = StoryRequests.createBaseSetting();
        request.setFunctionId("voteForTopic");
        request.putJsonParam("oType", oType);
        request.putJsonParam("topicId", topicId);
        request.setListener(new VoteListener(this, oType));
        HttpGroupUtil httpGroupUtil = new HttpGroupUtil();
        HttpGroup httpGroup = httpGroupUtil.getHttpGroupaAsynPool((IMyActivity) context, null);
        httpGroup.add(request);
    }

    public final void publishComment(String topicId, String content, String oType) {
        HttpSetting request = StoryRequests.createBaseSetting();
        request.setFunctionId("pubTopicComment");
        request.putJsonParam("topicId", topicId);
        request.putJsonParam("commentBody", content);
        request.putJsonParam("oType", oType);
        request.setListener(new PublishCommentListener(this, oType));
        HttpGroupUtil httpGroupUtil = new HttpGroupUtil();
        HttpGroup httpGroup = httpGroupUtil.getHttpGroupaAsynPool((IMyActivity) context, null);
        httpGroup.add(request);
    }

    @Override
    public final void clearState(int state) {

    }

    @Override
    public final void cancleIO() {
    }
}
