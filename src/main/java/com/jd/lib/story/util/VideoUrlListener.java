/*
 * Handles a video url reply: storyCode "0" passes the videoUrl field to the callback and resets
 * StoryApi.retryCount, while any other code resends through fetchVideoUrl until that shared
 * counter runs out.
 */
package com.jd.lib.story.util;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.widget.ToastUtils;

final class VideoUrlListener implements HttpGroup.OnEndListener {
    final ResultCallback callback;
    final String storyId;

    VideoUrlListener(ResultCallback call, String sid) {
        callback = call;
        storyId = sid;
    }

    @Override
    public final void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        // A reply with no JSON body neither retries nor resets the counter.
        if (json != null) {
            String videoStatus = StoryJsonUtils.getString(json, "storyCode");
            if (!TextUtils.isEmpty(videoStatus) && videoStatus.equals("0")) {
                String url = StoryJsonUtils.getString(json, "videoUrl");
                callback.onResult(url);
                StoryApi.retryCount = 0;
            } else {
                // The test comes before the increment: failures at counts 0, 1, 2 and 3 each
                // resend, so at most four retries follow the first request, and the fifth failure
                // toasts and resets.
                if(StoryApi.retryCount <= 3) {
                    StoryApi.fetchVideoUrl(storyId, callback);
                    ++StoryApi.retryCount;
                }else{
                    StoryApi.retryCount = 0;
                    ToastUtils.longToast(R.string.lib_story_server_error);
                }
            }
        }
    }
}
