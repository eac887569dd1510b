/*
 * Turns the publish-comment reply into a PublishResult in the interactor's shared TopicState and
 * tags it with the side the comment was sent for. It then posts the success event, and the
 * presenter inspects that result to decide between success and failure. An HTTP error posts the
 * failure event instead.
 */
package com.jd.lib.story.mvp.interactor;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.mvp.common.TopicPkEvent;
import com.jd.lib.story.mvp.common.TopicPkJsonParser;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import de.greenrobot.event.EventBus;

final class PublishCommentListener implements HttpGroup.OnAllListener {

    // interactor
    final TopicPkInteractor interactor;

    // oType
    final String oType;

    PublishCommentListener(TopicPkInteractor interactor, String oType) {
        this.interactor = interactor;
        this.oType = oType;
    }

    @Override
    public void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        // With a null body, neither event is posted.
        if (json != null) {
            interactor.model.setPublishResult(TopicPkJsonParser.parsePublishResult(json));
            // voteType comes from the oType given to the request, not from the reply.
            interactor.model.getPublishResult().voteType = oType;
            EventBus.getDefault().post(new TopicPkEvent("SHOW_TOPIC_PK_PUBLISH_COMMENT_SUCCESS"));
        }
    }

    @Override
    public void onError(HttpError error) {
        EventBus.getDefault().post(new TopicPkEvent("SHOW_TOPIC_PK_PUBLISH_COMMENT_FAILURE"));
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
