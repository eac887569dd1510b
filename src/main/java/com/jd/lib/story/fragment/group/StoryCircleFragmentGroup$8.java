/*
 * Handles the response for one page of circle stories. onEnd accepts the page only when storyCode
 * is "0", and it picks the JSON key by tab. It then updates that tab's has-more flag, passes the
 * list to setDataForStoryList, and posts StoryCircleFragmentGroup$8$1 to the UI thread. On a
 * failed request, onError posts StoryCircleFragmentGroup$8$2 instead, and progress and start
 * events are ignored.
 */
package com.jd.lib.story.fragment.group;

import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.JSONObjectProxy;

import java.util.ArrayList;

class StoryCircleFragmentGroup$8 implements HttpGroup.OnAllListener {
    final StoryCircleFragmentGroup fragment;
    /**
     * True when the page replaces the list from the top, and false when it is appended as a
     * load-more.
     */
    final boolean isRefresh;
    final String pageName = StoryCircleFragmentGroup.currentPageName;

    StoryCircleFragmentGroup$8(StoryCircleFragmentGroup group, boolean isRefresh) {
        this.fragment = group;
        this.isRefresh = isRefresh;
    }

    public void onEnd(HttpResponse response) {
        JSONObjectProxy jsonObject = response.getJSONObject();
        // opt returns null for a missing key, so a response without storyCode shows the error
        // layout.
        Object storyCode = jsonObject.opt("storyCode");
        if("0".equals(storyCode)) {
            ArrayList<StoryItem> list;
            // The active tab is taken from a static field when the request is made, so switching
            // tabs mid-request still files the page under the requesting tab.
            if(this.pageName.equals("new")) {
                list = StoryItem.parseStoryList(response.getFastJsonObject(), "newStoryList");
                if(list != null && list.size() > 0) {
                    // A page shorter than 10 marks the end of the data. For example, 7 items set
                    // mNewHasMore to false, while 10 items leave it unchanged so another load can
                    // follow. Nothing here sets the flag back to true.
                    if(list.size() < 10) {
                        this.fragment.mNewHasMore = false;
                    }

                    this.fragment.setDataForStoryList(this.isRefresh, list, this.fragment.mNewHasMore);
                } else {
                    this.fragment.mNewHasMore = false;
                }
            } else {
                list = StoryItem.parseStoryList(response.getFastJsonObject(), "recommendedStoryList");
                if(list != null && list.size() > 0) {
                    if(list.size() < 10) {
                        this.fragment.mRecommendHasMore = false;
                    }

                    // Bar positions are offset by the rows already held: 0 on a refresh, or the
                    // current recommendStoryItems size on a load-more. For example, 20 stories
                    // already held give the new bars an offset of 20.
                    if(this.isRefresh) {
                        this.fragment.setBarForStoryList(0, list);
                    } else {
                        this.fragment.setBarForStoryList(this.fragment.recommendStoryItems.size(), list);
                    }

                    this.fragment.setDataForStoryList(this.isRefresh, list, this.fragment.mRecommendHasMore);
                } else {
                    this.fragment.mRecommendHasMore = false;
                }
            }

            // The UI follow-up is posted only while the fragment is attached, so a detached
            // fragment gets none.
            if(this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new StoryCircleFragmentGroup$8$1(this));
            }
        } else {
            // Any other storyCode, including a missing one, shows the error layout, and
            // StoryCircleFragmentGroup$8$1 is not posted.
            this.fragment.showNetErrorLayout(this.fragment.listView);
        }

    }

    public void onError(HttpError error) {
        if(this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new StoryCircleFragmentGroup$8$2(this));
        }

    }

    public void onProgress(int progress, int max) {
    }

    public void onStart() {
    }
}
