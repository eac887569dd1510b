/*
 * Handles the reply to the comment-page request sent by TopicPkInteractor.fetchCommentList. When
 * storyCode is "0", it stores the parsed comments in the interactor's shared TopicState and posts
 * SHOW_TOPIC_PK_COMMENT_LIST. Any other reply, or an HTTP error, posts SHOW_TOPIC_PK_COMMENT_ERROR
 * instead. The presenter reads the comments from the model when the event arrives, so the model is
 * set before the event is posted.
 */
package com.jd.lib.story.mvp.interactor;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.mvp.common.TopicPkEvent;
import com.jd.lib.story.mvp.model.entity.TopicCommentEntity;
import com.jd.lib.story.mvp.model.state.TopicState;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

final class CommentListListener implements HttpGroup.OnAllListener {

    final TopicPkInteractor interactor;

    CommentListListener(TopicPkInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        // A body without storyCode defaults to "-1" and so counts as a failure.
        if (json != null && json.optString("storyCode", "-1").equals("0")) {
            TopicState model = interactor.model;
            List<TopicCommentEntity> list;
            if (json == null) {
                list = null;
            } else {
                JDJSONArray array = json.optJSONArray("commentList");
                // An absent or empty commentList becomes an empty list rather than null, and the
                // presenter reads that as no comments. A non-empty array is turned back into a
                // string and parsed into TopicCommentEntity objects.
                list = array != null && array.size() > 0
                        ? JDJSON.parseArray(String.valueOf(array), TopicCommentEntity.class) : new ArrayList<>();
            }
            model.setComments(list);
            EventBus.getDefault().post(new TopicPkEvent("SHOW_TOPIC_PK_COMMENT_LIST"));
        } else {
            EventBus.getDefault().post(new TopicPkEvent("SHOW_TOPIC_PK_COMMENT_ERROR"));
        }
    }

    @Override
    public void onError(HttpError error) {
        EventBus.getDefault().post(new TopicPkEvent("SHOW_TOPIC_PK_COMMENT_ERROR"));
    }

    @Override
    public void onProgress(int i, int i1) {
        // ignore
    }

    @Override
    public void onStart() {
        // ignore
    }
}
