/*
 * Handles the reply to a story delete request. Only a body with code, storyCode and result all "0"
 * counts as success, which runs the callback and toasts; storyCode "3" with code "0" starts a
 * login that retries the delete, and every other outcome toasts a failure. The constructor used
 * decides the login path: the StoryActivityHost form goes through the host, the BaseActivity form
 * through LoginUserHelper.
 */
package com.jd.lib.story.util;

import android.app.Activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.widget.ToastUtils;

final class DeleteListener implements HttpGroup.OnAllListener {
    final Activity activity;
    final StoryItem item;
    final Runnable callback;
    final BaseActivity baseActivity;
    // Set when sent by StoryRequests2; a login retry then goes through the host.
    final StoryActivityHost host;

    /**
     * Used by StoryApi.deleteStory; host stays null so a login retry goes through LoginUserHelper
     * with this BaseActivity.
     */
    DeleteListener(Activity owner, StoryItem o, Runnable call, BaseActivity sender) {
        activity = owner;
        item = o;
        callback = call;
        baseActivity = sender;
        host = null;
    }

    DeleteListener(Activity owner, StoryItem o, Runnable call, StoryActivityHost sender) {
        activity = owner;
        item = o;
        callback = call;
        baseActivity = null;
        host = sender;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(int loaded, int total) {
    }

    @Override
    public final void onError(HttpError error) {
        // The failure text is read through the Activity, so nothing is shown when none was given.
        Activity a = activity;
        if(a != null) {
            ToastUtils.longToast(a.getString(R.string.lib_story_my_deleted_fail));
        }
    }

    @Override
    public final void onEnd(HttpResponse response) {
        // A null activity drops the whole response, including the success callback and the login
        // retry.
        Activity a = activity;
        if(a != null) {
            JDJSONObject json = response.getFastJsonObject();
            if (json != null) {
                ResultEntity ret = new ResultEntity(json);
                String result = StoryJsonUtils.getString(json, "result");
                if ("0".equals(ret.code) && "0".equals(ret.storyCode) && "0".equals(result)) {
                    item.isPraise = false;
                    Runnable call = callback;
                    if(call != null) {
                        call.run();
                    }
                    ToastUtils.longToast(a.getString(R.string.lib_story_my_deleted_success));
                } else if ("0".equals(ret.code) && "3".equals(ret.storyCode)) {
                    if (host != null) {
                        host.startLogin(new RemoveStoryRunnable(this), null);
                    } else {
                        // Only reached when host is null, so baseActivity is the one set by the
                        // BaseActivity constructor and DeleteRetry can reuse it.
                        Runnable r = new DeleteRetry(this);
                        LoginUserHelper.getInstance().executeLoginRunnable(baseActivity, r, null);
                    }
                } else {
                    ToastUtils.longToast(a.getString(R.string.lib_story_my_deleted_fail));
                }
            }else{
                ToastUtils.longToast(a.getString(R.string.lib_story_my_deleted_fail));
            }
        }
    }
}
