/*
 * Handles the response to one page request of the story lists. A storyCode of "0" is parsed into
 * story items. An empty page ends paging for the tab and, on a refresh, shows the empty state. The
 * origin tab also takes user info from the first response that carries it, passes isSelfPage to
 * both adapters and posts StoryMyFragmentGroup$8$2 to update the header and top bar. Parsed pages
 * go through setDataForStoryList, every processed response ends with resetViewAfterLoad, and
 * failures also show the network error layout.
 */
package com.jd.lib.story.fragment.group;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import java.util.ArrayList;

/**
 * isRefresh is the first flag of the request. The tab is taken from currentPageName when the
 * listener is created, and a response for a tab that is no longer current is dropped.
 */
class StoryMyFragmentGroup$8 implements HttpGroup.OnAllListener {
    final StoryMyFragmentGroup fragment;

    final boolean isRefresh;

    final String pageName;

    StoryMyFragmentGroup$8(final StoryMyFragmentGroup fragment, final boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.pageName = fragment.currentPageName;
    }

    public void onStart() {}

    public void onProgress(final int progress, final int max) {}

    public void onEnd(final HttpResponse httpResponse) {
        // For example, if the user switches to favorite while an origin page is in flight, the
        // origin response returns here without resetViewAfterLoad or any list change.
        if (!fragment.currentPageName.equals(pageName)) {
            return;
        }
        final JDJSONObject fastJsonObject = httpResponse.getFastJsonObject();
        if (fastJsonObject.optString("storyCode").equals("0")) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            if (fragment.currentPageName.equals("favorite")) {
                final ArrayList<StoryItem> parseStoryList = StoryItem.parseStoryList(fastJsonObject);
                if (parseStoryList != null && parseStoryList.size() > 0) {
                    if (isRefresh) {
                        fragment.hideNoDataLayout();
                    }
                    // A short page is taken as the last one. 7 items clear the flag, while exactly
                    // 10 leave it set, so one more request runs and its empty result clears the
                    // flag in the else branch.
                    if (parseStoryList.size() < 10) {
                        fragment.mFavoriteHasMore = false;
                    }
                    fragment.setDataForStoryList(isRefresh, parseStoryList, fragment.mFavoriteHasMore);
                }
                else {
                    if (isRefresh) {
                        fragment.showNodataLayout();
                    }
                    fragment.mFavoriteHasMore = false;
                }
            }
            else {
                // User info is read only while userInfo is null, so only the first origin response
                // that carries it decides the page owner and isSelfPage.
                if (fragment.userInfo == null) {
                    final JDJSONObject userJson = StoryJsonUtils.getJsonObject(fastJsonObject, "userInfo");
                    if (userJson != null) {
                        fragment.userInfo = new User(userJson);
                        fragment.isSelfPage = fragment.userInfo.isSelfPage;
                        if (fragment.mOriginAdapter != null) {
                            fragment.mOriginAdapter.a(fragment.isSelfPage);
                        }
                        if (fragment.mFavoriteAdapter != null) {
                            fragment.mFavoriteAdapter.a(fragment.isSelfPage);
                        }
                        if (fragment.getActivity() != null) {
                            // The header and top bar views are touched on the UI thread, and only
                            // while the fragment is attached.
                            fragment.getActivity().runOnUiThread(new StoryMyFragmentGroup$8$2(this, fastJsonObject));
                        }
                    }
                }
                final ArrayList<StoryItem> parseStoryList2 = StoryItem.parseStoryList(fastJsonObject);
                if (parseStoryList2 != null && parseStoryList2.size() > 0) {
                    if (isRefresh) {
                        fragment.hideNoDataLayout();
                    }
                    if (parseStoryList2.size() < 10) {
                        fragment.mOriginHasMore = false;
                    }
                    fragment.setDataForStoryList(isRefresh, parseStoryList2, fragment.mOriginHasMore);
                }
                else {
                    if (isRefresh) {
                        fragment.showNodataLayout();
                    }
                    fragment.mOriginHasMore = false;
                }
            }
            fragment.resetViewAfterLoad();
        }
        else {
            // A storyCode other than "0" is handled the same way as a network error.
            fragment.resetViewAfterLoad();
            fragment.showNetErrorLayout(fragment.listView);
        }
    }

    public void onError(final HttpError httpError) {
        fragment.resetViewAfterLoad();
        fragment.showNetErrorLayout(fragment.listView);
    }
}
