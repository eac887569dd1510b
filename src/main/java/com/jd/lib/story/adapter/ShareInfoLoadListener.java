package com.jd.lib.story.adapter;

import android.text.TextUtils;

import com.jd.lib.story.constant.StoryConstants;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.common.utils.HttpGroup;

import org.json.JSONObject;

/**
 * Handles the share config response. It caches title and URL in StoryConstants so later shares
 * skip the request.
 */
final class ShareInfoLoadListener implements HttpGroup.OnEndListener {

    final StoryItemAdapter host;
    final StoryItem item;
    final String imageUrl;

    ShareInfoLoadListener(StoryItemAdapter host, StoryItem item, String imageUrl) {
        this.host = host;
        this.item = item;
        this.imageUrl = imageUrl;
    }

    public final void onEnd(HttpGroup.HttpResponse paramHttpResponse) {

        JSONObject object = paramHttpResponse.getJSONObject();

        StoryConstants.shareTitle = object.optString("title", "");
        StoryConstants.shareUrl = object.optString("URL", "");
        // A missing or empty URL is cached as empty. Nothing is shared now, and the next share
        // click fetches again.
        if (!TextUtils.isEmpty(StoryConstants.shareUrl)) {
            StoryUtils.shareWebPage(host.mContext, StoryConstants.shareTitle, item.body, imageUrl,
                    StoryConstants.shareUrl + item.storyId);
        }
    }
}
