/*
 * Handles the reply to StoryApi.praiseComment. When storyCode is "0" the resultCode field decides:
 * "0" runs the success action, "1" runs the fail action, and any other value shows the server
 * message or a generic error. A storyCode other than "0" shows that same message or generic error,
 * and a network error shows a fixed praise failure toast.
 */
package com.jd.lib.story.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.ResultEntity;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.widget.ToastUtils;

final class PraiseCommentListener implements HttpGroup.OnCommonListener {
    final Context context;
    final Runnable onPraiseSuccessAction;
    final Runnable onPraiseFailAction;

    PraiseCommentListener(Context c, Runnable onPraiseSuccessAction, Runnable onPraiseFailAction) {
        context = c;
        this.onPraiseSuccessAction = onPraiseSuccessAction;
        this.onPraiseFailAction = onPraiseFailAction;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams setting) {
    }

    @Override
    public final void onEnd(HttpResponse response) {
        Context ctx = context;
        if (ctx != null) {
            JDJSONObject json = response.getFastJsonObject();
            ResultEntity result = new ResultEntity(json);
            String resultCode = StoryJsonUtils.getString(json, "resultCode");
            if ("0".equals(result.storyCode)) {
                if("0".equals(resultCode)){
                    // Both actions are run without a null check, so the caller must supply a
                    // non-null Runnable for each code it can receive.
                    onPraiseSuccessAction.run();
                }else if("1".equals(resultCode)){
                    // resultCode "1" shows no toast here; any message is left to the fail action.
                    onPraiseFailAction.run();
                }else {
                    String resultInfo = result.getMessage();
                    if (!TextUtils.isEmpty(resultInfo)) {
                        ToastUtils.longToast(resultInfo);
                    } else {
                        ToastUtils.longToast(R.string.lib_story_cart_error_fail);
                    }
                }
            } else {
                String resultInfo = result.getMessage();
                if (!TextUtils.isEmpty(resultInfo)) {
                    ToastUtils.longToast(resultInfo);
                } else {
                    ToastUtils.longToast(R.string.lib_story_cart_error_fail);
                }
            }
        }
    }

    @Override
    public final void onError(HttpError error) {
        // Both handlers skip all work when no Context was given, though only this one reads its
        // text through it.
        Context ctx = context;
        if (ctx != null) {
            ToastUtils.longToast(ctx.getString(R.string.lib_story_topic_pk_praise_fail));
        }
    }
}
