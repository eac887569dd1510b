/*
 * HTTP listener for one page of the current tab's story list. It records the tab at creation and
 * drops the response if the user has switched tabs since. A storyCode of "0" restores the list
 * and, for the origin tab, takes the first user info seen. It then parses the stories, updates the
 * tab's has-more flag and passes the page on. Any other code, or an HTTP error, shows the network
 * error layout, and resetViewAfterLoad runs on every one of these endings.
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

class StoryListLoadListener implements HttpGroup.OnAllListener {
    StoryListLoadListener(StoryMyFragmentGroup fragmentGroup, boolean isRefresh) {
        this.group = fragmentGroup;
        this.isRefresh = isRefresh;
        // The tab is captured now so that onEnd can tell whether it changed while the request was
        // in flight.
        this.pageName = fragmentGroup.currentPageName;
    }

    final boolean isRefresh;
    final StoryMyFragmentGroup group;
    final String pageName;

    public void onStart() {
    }

    public void onEnd(HttpResponse httpResponse) {
        // A page for a tab that is no longer current is dropped.
        if (!this.group.currentPageName.equals(pageName)) {
            this.group.resetViewAfterLoad();
            return;
        }
        JDJSONObject jsonObject = httpResponse.getFastJsonObject();
        // Only a storyCode of "0" counts as success; any other value skips to the error handling
        // at the end.
        if (jsonObject.optString("storyCode").equals("0")) {
            if (this.group.getActivity() != null) {
                // View changes go through runOnUiThread and are skipped when the activity is gone,
                // but the page is still parsed and stored.
                this.group.getActivity().runOnUiThread(new ShowListViewRunnable(this));
            }
            if (this.group.currentPageName.equals("favorite")) {
                ArrayList<StoryItem> storyItems = StoryItem.parseStoryList(jsonObject);
                // An empty or missing page ends paging for this tab. The no-data layout appears
                // only on a refresh, so an empty later page leaves the rows already shown.
                if (storyItems == null || storyItems.size() <= 0) {
                    if (this.isRefresh) {
                        this.group.showNodataLayout();
                    }
                    this.group.mFavoriteHasMore = false;
                } else {
                    if (this.isRefresh) {
                        this.group.hideNoDataLayout();
                    }
                    // A page shorter than 10 items is taken as the last one: 7 stories clear the
                    // flag, and the page is still delivered with hasMore false. A full page of 10
                    // leaves the flag as it was.
                    if (storyItems.size() < 10) {
                        this.group.mFavoriteHasMore = false;
                    }
                    this.group.setDataForStoryList(this.isRefresh, storyItems, this.group.mFavoriteHasMore);
                }
            } else {
                // User info is taken only once, from the first origin response that carries it;
                // later responses keep the user already stored.
                if (this.group.userInfo == null) {
                    JDJSONObject userObj = StoryJsonUtils.getJsonObject(jsonObject, "userInfo");
                    if (userObj != null) {
                        this.group.userInfo = new User(userObj);
                        // The self-page flag decides whether origin stories are editable and
                        // whether a favorite is removed from the list when unpraised.
                        this.group.isSelfPage = this.group.userInfo.isSelfPage;
                        if (this.group.mOriginAdapter != null) {
                            this.group.mOriginAdapter.setEditable(this.group.isSelfPage);
                        }
                        if (this.group.mFavoriteAdapter != null) {
                            this.group.mFavoriteAdapter.setRemoveOnUnpraise(this.group.isSelfPage);
                        }
                        if (this.group.getActivity() != null) {
                            this.group.getActivity().runOnUiThread(new BindHeaderRunnable(this, jsonObject));
                        }
                    }
                }
                ArrayList<StoryItem> storyItems2 = StoryItem.parseStoryList(jsonObject);
                // Same empty-page and short-page rules as the favorite branch, applied to the
                // origin flag; for example, 3 stories clear mOriginHasMore.
                if (storyItems2 == null || storyItems2.size() <= 0) {
                    if (this.isRefresh) {
                        this.group.showNodataLayout();
                    }
                    this.group.mOriginHasMore = false;
                } else {
                    if (this.isRefresh) {
                        this.group.hideNoDataLayout();
                    }
                    if (storyItems2.size() < 10) {
                        this.group.mOriginHasMore = false;
                    }
                    this.group.setDataForStoryList(this.isRefresh, storyItems2, this.group.mOriginHasMore);
                }
            }
            this.group.resetViewAfterLoad();
            return;
        }
        // Reached for any storyCode other than "0": the view is reset first, and then the error
        // layout replaces the list.
        this.group.resetViewAfterLoad();
        this.group.showNetErrorLayout(this.group.listView);
    }

    public void onProgress(int total, int loaded) {
    }

    public void onError(HttpError httpError) {
        // Transport failures end exactly like a non-zero storyCode.
        this.group.resetViewAfterLoad();
        this.group.showNetErrorLayout(this.group.listView);
    }
}
