/*
 * Builds a registerTopic request from the sign-up fields and topic id and sends it on the
 * activity's pool. The reply then goes to the listener. The listener is read only when the reply
 * arrives, so setListener can also be called after submit, and with no listener the result is
 * dropped.
 */
package com.jd.lib.story.request;

import android.app.Activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.listener.ListenerCallback;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.entity.SignUpInfo;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpSetting;

/**
 * Sends a topic sign-up form (registerTopic) and reports the result to the listener: storyCode
 * and resultCode "0" is a success.
 */
public class SignUpRequest {

    private final Activity activity;
    private ListenerCallback listener;

    public SignUpRequest(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ListenerCallback listener) {
        this.listener = listener;
    }

    /**
     * The activity given to the constructor has to be a BaseActivity, because the send step casts
     * it.
     */
    public void submit(SignUpInfo info, String topicId) {
        HttpSetting setting = StoryRequests.createBaseSetting();
        setting.setFunctionId("registerTopic");
        setting.putJsonParam("topicId", topicId);
        setting.putJsonParam("name", info.name);
        setting.putJsonParam("phone", info.phone);
        setting.putJsonParam("qq", info.qq);
        setting.putJsonParam("addr", info.addr);
        setting.putJsonParam("remark", info.remark);
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }

            @Override
            public void onEnd(HttpGroup.HttpResponse response) {
                // Read before the listener check; a null body counts as a failure below.
                JDJSONObject json = response.getFastJsonObject();
                if (listener == null) {
                    return;
                }
                // Both storyCode and resultCode have to be "0"; a missing key yields a value that
                // does not equal "0".
                if (json != null && "0".equals(json.optString("storyCode")) && "0".equals(json.optString("resultCode"))) {
                    listener.onSuccess(json.optString("successInfo"));
                } else {
                    // The server's message is passed on, or an empty string when there is no body.
                    listener.onFailure(json == null ? "" : json.optString("message"));
                }
            }

            @Override
            public void onError(HttpGroup.HttpError error) {
                if (listener != null) {
                    // A network error always reports an empty message.
                    listener.onFailure("");
                }
            }
        });
        ((BaseActivity) activity).getHttpGroupaAsynPool().add(setting);
    }
}
