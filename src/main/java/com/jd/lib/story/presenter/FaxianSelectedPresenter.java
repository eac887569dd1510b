/*
 * Keeps one growing list of stories that backs a single adapter. Each loadData call builds either
 * the first-page request or a next-page request keyed by the last item, and sends it on the shared
 * pool. The reply is parsed and passed to report, which changes the list and tells the observer on
 * the UI thread. A reset request doesn't empty the list until its page has arrived.
 */
package com.jd.lib.story.presenter;

import android.app.Activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.util.StoryPreferences;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.baseRecycleAdapter.BaseQuickAdapter;
import com.jingdong.common.baseRecycleAdapter.BaseViewHolder;
import com.jingdong.common.listui.ListObserver;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the selected feed of FaxianSelectedFragment the way the home feed does: a reset asks for
 * the first page, else the page after the last item; each page or failure goes to the observer.
 */
public class FaxianSelectedPresenter {

    /**
     * Shared by the adapter and loadData; it is changed only inside report's runnable, on the UI
     * thread.
     */
    private final ArrayList<StoryItem> items = new ArrayList<StoryItem>();

    /** One row per story: the author and the body. */
    private final BaseQuickAdapter<StoryItem, BaseViewHolder> adapter =
            new BaseQuickAdapter<StoryItem, BaseViewHolder>(R.layout.lib_story_circle_story_item, items) {
                @Override
                protected void convert(BaseViewHolder helper, StoryItem item) {
                    helper.setText(R.id.circle_story_user_name, item.pubUserName);
                    helper.setText(R.id.circle_story_content, item.body);
                }
            };

    public void loadData(final Activity activity, final ListObserver observer, final boolean reset) {
        HttpSetting setting;
        if (reset) {
            // The first page is requested with the two latest publish times stored in preferences.
            setting = StoryRequests.getIndexStoryList(StoryPreferences.get("story_lastest_pubTime"),
                    StoryPreferences.get("notice_lastest_pubTime"));
        } else {
            // With an empty list both keys are empty strings, so a non-reset load on no data asks
            // from the start.
            StoryItem last = items.isEmpty() ? null : items.get(items.size() - 1);
            // The page size "10" matches the check in report: a full page of 10 means more may
            // follow, while a page of 7 ends the list.
            setting = StoryRequests.getStoryList("10", last != null ? last.pubDate : "",
                    last != null ? last.storyId : "", null);
        }
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }

            @Override
            public void onError(HttpGroup.HttpError error) {
                report(null);
            }

            @Override
            public void onEnd(HttpGroup.HttpResponse response) {
                // A missing response or body goes through the same failure path as a network
                // error.
                JDJSONObject json = response == null ? null : response.getFastJsonObject();
                ResultEntity result = json == null ? null : new ResultEntity(json);
                report(result != null && "0".equals(result.code) && "0".equals(result.storyCode)
                        ? StoryItem.parseHomeStoryList(json, reset) : null);
            }

            /** Hands the page (null on failure) to the observer on the UI thread. */
            private void report(final List<StoryItem> page) {
                // items and the adapter are changed only in this runnable, so list changes and
                // adapter updates stay on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page == null) {
                            observer.onPageFailed();
                            return;
                        }
                        if (reset) {
                            // The list is cleared only once a reset page has arrived, so the old
                            // rows stay visible while loading, and a failed reset keeps them.
                            items.clear();
                        }
                        items.addAll(page);
                        observer.onPageLoaded(adapter, page.size() >= 10);
                    }
                });
            }
        });
        // Sent on the global pool from HttpGroupUtils, not on the activity's own pool.
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }
}
