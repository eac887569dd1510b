/*
 * Handles the reply to an add-favorite request from StoryApi.addFavorite. Success needs code,
 * storyCode and result all "0"; it marks the item as praised and asks fetchPraiseCount to refresh
 * the count and user list, so the caller's callback runs only once that second request succeeds.
 * storyCode "3" with code "0" hands a FavoriteAddRetry to LoginUserHelper, and anything else
 * toasts a failure.
 */
package com.jd.lib.story.util;

import android.app.Activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.widget.ToastUtils;

final class FavoriteAddListener implements HttpGroup.OnCommonListener {
    final Activity activity;
    final StoryItem item;
    final Runnable callback;
    final BaseActivity baseActivity;

    FavoriteAddListener(Activity owner, StoryItem o, Runnable call, BaseActivity sender) {
        activity = owner;
        item = o;
        callback = call;
        baseActivity = sender;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams setting) {
    }

    @Override
    public final void onError(HttpError error) {
        // The failure text is read through the Activity, so a null Activity means no toast.
        Activity a = activity;
        if(a != null) {
            ToastUtils.longToast(a.getString(R.string.lib_story_my_favorite_fail));
        }
    }

    @Override
    public final void onEnd(HttpResponse response) {
        Activity a = activity;
        if(a != null) {
            JDJSONObject json = response.getFastJsonObject();
            if (json != null) {
                ResultEntity ret = new ResultEntity(json);
                String result = StoryJsonUtils.getString(json, "result");
                if ("0".equals(ret.code) && "0".equals(ret.storyCode) && "0".equals(result)) {
                    item.isPraise = true;
                    // The callback is forwarded rather than run here; if the count request fails
                    // it never runs, even though the success toast has already shown.
                    StoryApi.fetchPraiseCount(item, callback);
                    ToastUtils.longToast(a.getString(R.string.lib_story_my_favorite_success));
                } else if ("0".equals(ret.code) && "3".equals(ret.storyCode)) {
                    // not logged in: retry after login
                    Runnable r = new FavoriteAddRetry(this);
                    // The retry reuses this listener's fields, so the request sent after login
                    // repeats the same story and callback.
                    LoginUserHelper.getInstance().executeLoginRunnable(baseActivity, r, null);
                } else {
                    ToastUtils.longToast(a.getString(R.string.lib_story_my_favorite_fail));
                }
            }else{
                ToastUtils.longToast(a.getString(R.string.lib_story_my_favorite_fail));
            }
        }
    }

}
