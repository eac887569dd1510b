/*
 * Handles the reply to StoryApi.toggleFavorite, for either adding or cancelling a favorite by
 * story id. The isCancel flag chosen at construction only picks which success or failure message
 * is shown; the success check is the same for both. Unlike the item-based listeners it keeps no
 * StoryItem, runs the callback directly on success and never retries after login.
 */
package com.jd.lib.story.util;

import android.content.Context;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.ResultEntity;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.widget.ToastUtils;

final class FavoriteToggleListener implements HttpGroup.OnCommonListener {
    final Context context;
    final Runnable callback;
    /**
     * True when the request was a cancel; it must match the request StoryApi built so the toasts
     * name the right action.
     */
    final boolean isCancel;

    FavoriteToggleListener(Context owner, Runnable c, boolean cancel) {
        context = owner;
        callback = c;
        isCancel = cancel;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams setting) {
    }

    @Override
    public final void onError(HttpError error) {
        Context ctx = context;
        if(ctx != null) {
            if(isCancel){
                ToastUtils.longToast(ctx.getString(R.string.lib_story_my_favorite_cancle_fail));
            }else{
                ToastUtils.longToast(ctx.getString(R.string.lib_story_my_favorite_fail));
            }
        }
    }

    @Override
    public final void onEnd(HttpResponse response) {
        Context ctx = context;
        if (ctx != null) {
            JDJSONObject json = response.getFastJsonObject();
            if (json != null) {
                ResultEntity ret = new ResultEntity(json);
                String result = StoryJsonUtils.getString(json, "result");
                // Success needs only storyCode and result to be "0"; the code field is not checked
                // here. A storyCode of "3", for example, falls to the failure toast with no login.
                if ("0".equals(ret.storyCode) && "0".equals(result)) {
                    Runnable call = callback;
                    // A null callback is allowed and simply skipped.
                    if(call != null){
                        call.run();
                    }
                    if(isCancel){
                        ToastUtils.longToast(ctx.getString(R.string.lib_story_my_favorite_cancle_success));
                    }else{
                        ToastUtils.longToast(ctx.getString(R.string.lib_story_my_favorite_success));
                    }
                } else {
                    if(isCancel){
                        ToastUtils.longToast(ctx.getString(R.string.lib_story_my_favorite_cancle_fail));
                    }else{
                        ToastUtils.longToast(ctx.getString(R.string.lib_story_my_favorite_fail));
                    }
                }
            } else {
                // A body that is not JSON is reported with the same message as a refused request.
                if(isCancel){
                    ToastUtils.longToast(ctx.getString(R.string.lib_story_my_favorite_cancle_fail));
                }else{
                    ToastUtils.longToast(ctx.getString(R.string.lib_story_my_favorite_fail));
                }
            }
        }
    }

}
