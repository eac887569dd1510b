/*
 * Stores the parsed vote reply in the shared TopicState, stamps it with the side that was voted
 * for and posts SHOW_VOTE_COMMENT_STATE. An HTTP error posts SHOW_VOTE_COMMENT_STATE_FAIL instead.
 * The presenter passes the state to the view and then clears it from the model.
 */
package com.jd.lib.story.mvp.interactor;

import com.jd.lib.story.mvp.common.TopicPkEvent;
import com.jd.lib.story.mvp.common.TopicPkJsonParser;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import de.greenrobot.event.EventBus;

final class VoteListener implements HttpGroup.OnAllListener {

    // interactor
    final TopicPkInteractor interactor;

    // oType
    final String oType;

    VoteListener(TopicPkInteractor interactor, String oType) {
        this.interactor = interactor;
        this.oType = oType;
    }

    @Override
    public void onEnd(HttpResponse response) {
        interactor.model.setVoteState(TopicPkJsonParser.parseVoteState(response.getFastJsonObject()));
        // For a null parse result, the stamp is skipped but the event is still posted, so the view
        // receives null.
        if (interactor.model.getVoteState() != null) {
            interactor.model.getVoteState().voteType = oType;
        }
        EventBus.getDefault().post(new TopicPkEvent("SHOW_VOTE_COMMENT_STATE"));
    }

    @Override
    public void onError(HttpError error) {
        EventBus.getDefault().post(new TopicPkEvent("SHOW_VOTE_COMMENT_STATE_FAIL"));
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
