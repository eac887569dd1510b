/*
 * Handles the share configuration response: it stores the title and URL, then opens sharing for
 * the circle if a URL arrived.
 */
package com.jd.lib.story.fragment.group;

import android.text.TextUtils;

import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import org.json.JSONObject;

/**
 * 圈子详情页面、请求分享的配置信息
 */
class CircleShareConfigListener implements HttpGroup.OnEndListener {

    final StoryCircleFragmentGroup fragment;

    CircleShareConfigListener(StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JSONObject response = httpResponse.getJSONObject();
        // The title and URL are stored in MessageCounter; the URL is read back to build the share link.
        MessageCounter.setShareTitle(response.optString("title", ""));
        MessageCounter.setShareConfig(response.optString("URL", ""));
        // With no URL, nothing is shared and getShareConfig stays empty, so the next share tap in
        // CircleOnClickListener requests the config again.
        if (!TextUtils.isEmpty(MessageCounter.getShareConfig())) {
            // The link is the stored URL followed directly by circleId.
            StoryUtils.share(fragment.getActivity(), MessageCounter.getShareTitle(), fragment.circleEntity.getDescription(), fragment.circleEntity.getImgUrl(), MessageCounter.getShareConfig() + fragment.circleId);
        }
    }
}
