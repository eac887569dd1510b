/*
 * Handles the banner request. On success it replaces mCommercial with the entries parsed from
 * bannerList; on error it keeps the old list. After a response or an error, mIsTopicLoading is
 * cleared and flushCarouseFigureView redraws from whatever mCommercial then holds.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.entity.StoryTopicEntity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONArrayPoxy;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

class StoryMainFragment$7 implements HttpGroup.OnCommonListener {
    final StoryMainFragment this$0;

    StoryMainFragment$7(StoryMainFragment storyMainFragment) {
        this.this$0 = storyMainFragment;
    }

    @Override // com.jingdong.common.utils.HttpGroup.OnCommonListener
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
        Log.i(StoryMainFragment.TAG, "-------------------->onReady");
    }

    @Override // com.jingdong.common.utils.HttpGroup.OnCommonListener
    public void onError(HttpGroup.HttpError httpError) {
        // Clearing mIsTopicLoading marks the request as finished even though it failed.
        this.this$0.mIsTopicLoading = false;
        Log.i(StoryMainFragment.TAG, "-------------------->onError");
        this.this$0.flushCarouseFigureView();
    }

    @Override // com.jingdong.common.utils.HttpGroup.OnCommonListener
    public void onEnd(HttpGroup.HttpResponse httpResponse) {
        this.this$0.mIsTopicLoading = false;
        try {
            // A response without bannerList leaves mCommercial untouched. An array that parses to
            // null or to nothing empties it, because clear runs before the emptiness check.
            JSONArrayPoxy jSONArrayOrNull = httpResponse.getJSONObject().getJSONArrayOrNull("bannerList");
            if (jSONArrayOrNull != null) {
                ArrayList<StoryTopicEntity> list = StoryTopicEntity.toList(jSONArrayOrNull, -1);
                this.this$0.mCommercial.clear();
                if (list != null && !list.isEmpty()) {
                    this.this$0.mCommercial.addAll(list);
                }
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        } finally {
            // The finally block redraws even when reading the response throws, so the carousel
            // matches mCommercial after every response.
            this.this$0.flushCarouseFigureView();
        }
    }
}
