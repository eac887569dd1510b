/*
 * Handles the response to a topic header request. On success it stores a parsed TopicHeaderEntity
 * on TopicStoryHeader and schedules TopicStoryHeaderRefreshRunnable on the UI thread. When the
 * topic is reported missing, it shows an offline toast and closes the activity. Any other code, or
 * a missing response or JSON body, is ignored.
 */
package com.jd.lib.story.ui;

import android.text.TextUtils;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.TopicHeaderEntity;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.jdsdk.widget.ToastUtils;

final class TopicStoryHeaderLoadListener implements HttpGroup.OnEndListener {
    final TopicStoryHeader header;

    TopicStoryHeaderLoadListener(final TopicStoryHeader header) {
        this.header = header;
    }

    @Override
    public final void onEnd(final HttpGroup.HttpResponse httpResponse) {

        if (httpResponse != null && httpResponse.getJSONObject() != null) {
            JSONObjectProxy jo = httpResponse.getJSONObject();
            ResultEntity resultEntity = new ResultEntity(jo);
            // Success needs both storyCode "0" and resourceState "200"; storyCode "0" with "404"
            // means the topic no longer exists.
            if ("0".equals(resultEntity.storyCode) && "200".equals(resultEntity.resourceState)) {
                header.topicEntity = new TopicHeaderEntity(jo);
                // The entity is stored before this check, so an empty topic id still replaces
                // topicEntity but skips the refresh.
                if (!TextUtils.isEmpty(header.topicEntity.getTopicId()) && header.context != null && header.context instanceof BaseActivity) {
                    ((BaseActivity) header.context).runOnUiThread(new TopicStoryHeaderRefreshRunnable(this));
                }
            } else if ("0".equals(resultEntity.storyCode) && "404".equals(resultEntity.resourceState)) {
                // 专题不存在，直接返回
                if (header.context != null && header.context instanceof BaseActivity) {
                    // The toast and finish happen only for a BaseActivity context; with any other
                    // context a missing topic is silently ignored.
                    ToastUtils.longToast(header.context
                            .getString(R.string.lib_story_offline));
                    ((BaseActivity) header.context).finish();
                }
            }
        }
    }
}
