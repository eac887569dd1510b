/*
 * Finishes a share once the share-config response arrives. It writes the response's title and URL
 * into MessageCounter, then shares the story with the image chosen earlier, but only when the
 * stored URL is not empty.
 */
package com.jd.lib.story.adapter;

import android.text.TextUtils;

import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.common.utils.HttpGroup;

import org.json.JSONObject;

/**
 * Handles the share config response. It caches title and URL in MessageCounter so later shares
 * skip the request.
 */
final class ShareInfoLoadListener implements HttpGroup.OnEndListener {

    final StoryItemAdapter host;
    final StoryItem item;
    /**
     * Image picked by the click listener before the request was sent.
     */
    final String imageUrl;

    ShareInfoLoadListener(StoryItemAdapter host, StoryItem item, String imageUrl) {
        this.host = host;
        this.item = item;
        this.imageUrl = imageUrl;
    }

    public final void onEnd(HttpGroup.HttpResponse paramHttpResponse) {

        JSONObject object = paramHttpResponse.getJSONObject();

        // Missing keys become empty strings through optString's default, so an absent URL leads to
        // no share.
        MessageCounter.setShareTitle(object.optString("title", ""));
        MessageCounter.setShareConfig(object.optString("URL", ""));
        if (!TextUtils.isEmpty(MessageCounter.getShareConfig())) {
            // The link is the stored URL with storyId appended; a prefix P and storyId 42 give
            // P42.
            StoryUtils.share(host.mContext, MessageCounter.getShareTitle(), item.body, imageUrl,
                    MessageCounter.getShareConfig() + item.storyId);
        }
    }
}
