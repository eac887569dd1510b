/*
 * Handles the share config response. It caches the title and URL in MessageCounter, so later share
 * clicks can skip the request, and shares the story right away when a URL came back.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;

import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.util.ShopCartAnimator;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import org.json.JSONObject;

//获取分享配置信息
class StoryDetailFragment$21 implements HttpGroup.OnEndListener {
    final StoryDetailFragment fragment;
    final String shareIcon;
    StoryDetailFragment$21(StoryDetailFragment fragment,String shareIcon){

        this.fragment=fragment;
        this.shareIcon=shareIcon;
    }
    public void onEnd(HttpResponse httpResponse) {
        JSONObject jsonObject = httpResponse.getJSONObject();
        MessageCounter.setShareTitle(jsonObject.optString("title", ""));
        // A missing URL is stored as an empty string, so the config stays empty and the next click
        // requests it again.
        MessageCounter.setShareConfig(jsonObject.optString("URL", ""));
        if (!TextUtils.isEmpty(MessageCounter.getShareConfig())) {
            // Before the story has loaded, the share goes out without its body.
            ShopCartAnimator.share(fragment.getActivity(), MessageCounter.getShareTitle(), fragment.mStoryItem != null ? fragment.mStoryItem.body : "", shareIcon, MessageCounter.getShareConfig() + fragment.storyId);
        }
    }
}
