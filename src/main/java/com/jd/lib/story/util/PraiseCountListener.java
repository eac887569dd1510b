/*
 * Refreshes a story's praise count and praising users from a count request, then runs the
 * callback. Success needs code and storyCode both "0"; any failure, network error or missing body
 * leaves the item unchanged and the callback unrun, so a chained add or cancel ends silently.
 */
package com.jd.lib.story.util;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

final class PraiseCountListener implements HttpGroup.OnCommonListener {
    final StoryItem item;
    final Runnable callback;

    PraiseCountListener(StoryItem o, Runnable call) {
        item = o;
        callback = call;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams setting) {
    }

    @Override
    public final void onError(HttpError error) {
    }

    @Override
    public final void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        if (json != null) {
            ResultEntity ret = new ResultEntity(json);
            if ("0".equals(ret.code) && "0".equals(ret.storyCode)) {
                // Both fields are replaced from this reply; favoriteUser comes from
                // User.parseFavoriteUser over the "userInfoList" array.
                item.praiseCnt = StoryJsonUtils.getInt(json, "cnt");
                JDJSONArray jsonArray = StoryJsonUtils.getJsonArray(json, "userInfoList");

                item.favoriteUser = User.parseFavoriteUser(jsonArray);
                Runnable call = callback;
                if (call != null) {
                    call.run();
                }
            }
        }
    }
}
