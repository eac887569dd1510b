/*
 * Receives the join or quit request result and passes the type it was built with, together with
 * the response's resultCode and message, to setDataForJoinOrQuit.
 */
package com.jd.lib.story.fragment.group;

import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.JSONObjectProxy;

/**
 * 圈子详情页面、加入或退出圈子、请求结果回调
 */
class CircleJoinOrQuitListener implements HttpGroup.OnAllListener {

    final StoryCircleFragmentGroup fragment;
    final String type;

    CircleJoinOrQuitListener(final StoryCircleFragmentGroup fragment, final String type) {
        this.fragment = fragment;
        this.type = type;
    }


    @Override
    public void onEnd(HttpResponse httpResponse) {

        JSONObjectProxy response = httpResponse.getJSONObject();

        // A missing resultCode becomes an empty string, which is neither "0" nor "1".
        String resultCode = response.optString("resultCode", "");
        String message = response.optString("message");

        fragment.setDataForJoinOrQuit(type, resultCode, message);
    }

    @Override
    public void onError(HttpError httpError) {
        // A failed request reports "-1" with an empty message; CircleJoinOrQuitResultRunnable
        // treats any code but "0" and "1" as failure and, with no message, shows its default hint.
        fragment.setDataForJoinOrQuit(type, "-1", "");
    }

    @Override
    public void onProgress(int i, int i1) {

    }

    @Override
    public void onStart() {

    }

}
