/*
 * Acts both as the request's end listener and as the UI task it schedules: onEnd stores the reply
 * into MessageCounter, and only when sharing is on hands itself to runOnUiThread, whose run shows
 * the share button and wires it to the common click listener.
 */
package com.jd.lib.story.mvp.activity;

import android.view.View;

import com.jd.lib.story.config.MessageCounter;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import org.json.JSONObject;

/**
 * Keeps the share config ("shareSwitch", "title", "URL") and shows the share button when sharing
 * is on.
 */
final class ShareConfigRequestListener implements HttpGroup.OnEndListener, Runnable {
    final StoryDetailActivity activity;

    ShareConfigRequestListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JSONObject json = httpResponse.getJSONObject();
        // A reply without JSON changes nothing; "topicURL" is not read here, so the topic base
        // keeps its earlier value.
        if (json != null) {
            MessageCounter.setShareEnabled(json.optBoolean("shareSwitch", false));
            MessageCounter.setShareTitle(json.optString("title", ""));
            MessageCounter.setShareConfig(json.optString("URL", ""));
            if (MessageCounter.isShareEnabled()) {
                activity.runOnUiThread(this);
            }
        }
    }

    @Override
    public void run() {
        activity.btn_share.setVisibility(View.VISIBLE);
        activity.btn_share.setOnClickListener(activity.commonClickListener);
    }
}
