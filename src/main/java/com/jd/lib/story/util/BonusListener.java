/*
 * Handles the reply to a bonus request: result "0" runs the callback with null, and whenever a
 * JSON body arrives a toast follows, preferring the server's resultInfo text over the built-in
 * success or failure string.
 */
package com.jd.lib.story.util;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.widget.ToastUtils;

final class BonusListener implements HttpGroup.OnEndListener {
    final ResultCallback callback;

    BonusListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        if (json != null) {
            String result = StoryJsonUtils.getString(json, "result");
            String message = StoryJsonUtils.getString(json, "resultInfo");
            // The callback runs only on success and before any toast; a missing JSON body means
            // neither callback nor toast.
            if(!TextUtils.isEmpty(result) && result.equals("0")){
                callback.onResult(null);
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.longToast(message);
            } else {
                if(!TextUtils.isEmpty(result) && result.equals("0")){
                    ToastUtils.longToast(R.string.lib_story_bonus_success);
                } else {
                    ToastUtils.longToast(R.string.lib_story_bonus_failure);
                }
            }
        }
    }
}
