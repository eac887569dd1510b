/*
 * Sends the join or quit request for one circle when run; the presenter passes it to the login
 * helper first. If circleId or type is empty, nothing is sent. The request goes to HttpGroupUtils'
 * shared async pool rather than the activity's pool. Its listener is given the presenter's
 * interactor and the type.
 */
package com.jd.lib.story.circle.detail;

import android.text.TextUtils;

import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.network.HttpGroupUtils;

final class JoinQuitRunnable implements Runnable {

    final CircleDetailPresenter presenter;
    final String circleId;
    final String type;

     JoinQuitRunnable(CircleDetailPresenter detailPresenter, String id, String typeStr) {
        presenter = detailPresenter;
        circleId = id;
        type = typeStr;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(circleId) || TextUtils.isEmpty(type)) {
            return;
        }
        CircleInteractor interactor = presenter.interactor;
        HttpSetting request = StoryRequests.joinOrDropCircle(circleId, type);
        request.setListener(new JoinQuitListener(interactor, type));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }
}
