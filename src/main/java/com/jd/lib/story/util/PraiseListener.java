/*
 * Quiet form of the add-favorite handler: when code, storyCode and result are all "0" it marks the
 * item praised and chains fetchPraiseCount, which runs the callback after the count refresh. Any
 * other reply does nothing, with no toast and no login retry.
 */
package com.jd.lib.story.util;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

final class PraiseListener implements HttpGroup.OnEndListener {
    final StoryItem item;
    final Runnable callback;

    PraiseListener(StoryItem o, Runnable call) {
        item = o;
        callback = call;
    }

    @Override
    public final void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        if (json != null) {
            ResultEntity ret = new ResultEntity(json);
            String result = StoryJsonUtils.getString(json, "result");
            if ("0".equals(ret.code) && "0".equals(ret.storyCode) && "0".equals(result)) {
                item.isPraise = true;
                StoryApi.fetchPraiseCount(item, callback);
            }
        }
    }
}
