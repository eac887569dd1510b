/*
 * Parses the topic-info reply into the interactor's shared TopicState and posts
 * SHOW_TOPIC_PK_INFO_SUCCESS, or posts SHOW_TOPIC_PK_INFO_FAILURE on an HTTP error. The presenter
 * then reads the topic from the model and applies its own checks on storyCode and resourceState.
 */
package com.jd.lib.story.mvp.interactor;

import com.jd.lib.story.mvp.common.TopicPkEvent;
import com.jd.lib.story.mvp.common.TopicPkJsonParser;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import de.greenrobot.event.EventBus;

final class TopicInfoListener implements HttpGroup.OnAllListener {

    final TopicPkInteractor interactor;

    TopicInfoListener(TopicPkInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onEnd(HttpResponse response) {
        interactor.model.setTopicPk(TopicPkJsonParser.parseTopicPk(response.getFastJsonObject()));
        // Posted whatever the parser returns, so a null topic reaches the presenter's null check.
        EventBus.getDefault().post(new TopicPkEvent("SHOW_TOPIC_PK_INFO_SUCCESS"));
    }

    @Override
    public void onError(HttpError error) {
        EventBus.getDefault().post(new TopicPkEvent("SHOW_TOPIC_PK_INFO_FAILURE"));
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
