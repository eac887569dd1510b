/*
 * Turns a join or quit response into a StoryEvent whose bundle carries resultCode, message, type
 * and name. Every response that arrives posts story_circle_join_or_quit_success, whatever its
 * result code; the presenter treats only "0" and "1" as success. Transport errors post
 * story_circle_join_or_quit_fail with code "-1" and an empty message, so the presenter falls back
 * to its type-specific text.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.entity.StoryEvent;
import android.os.Bundle;

import com.jd.framework.json.JDJSONObject;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import de.greenrobot.event.EventBus;

final class JoinQuitListener implements HttpGroup.OnAllListener {

    final CircleInteractor interactor;
    final String type;

    JoinQuitListener(CircleInteractor interactor, String type) {
        this.interactor = interactor;
        this.type = type;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int i, int i1) {

    }

    @Override
    public void onError(HttpError httpError) {
        StoryEvent event = new StoryEvent("story_circle_join_or_quit_fail");
        Bundle bundle = new Bundle();
        bundle.putString("resultCode", "-1");
        bundle.putString("message", "");
        bundle.putString("type", type);
        bundle.putString("name", "");
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JDJSONObject resultJson = httpResponse.getFastJsonObject();
        // A missing resultCode becomes "", which the presenter handles as a failure.
        String resultCode = resultJson.optString("resultCode", "");
        String message = resultJson.optString("message");
        // The bundle's "name" is filled from the response's "hint" field.
        String name = resultJson.optString("hint");

        StoryEvent event = new StoryEvent("story_circle_join_or_quit_success");
        Bundle bundle = new Bundle();
        bundle.putString("resultCode", resultCode);
        bundle.putString("message", message);
        bundle.putString("type", type);
        bundle.putString("name", name);
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }
}
