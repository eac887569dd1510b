/*
 * Handles one content page for one tab and remembers whether it was a load-more. A missing or
 * empty content list is reported as get_story_circle_content_failed, the same event onError posts,
 * with type set to loadMore and id set to the tab. Otherwise a first-page response removes the
 * current content floor. Each entry is then parsed into a floor by its type, and the tab's offset,
 * hasMore and next page are stored. The floors are added through FloorManager, and success is
 * posted with the tab id.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.entity.StoryEvent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.circle.detail.entity.FloorManager;
import com.jd.lib.story.circle.detail.entity.InformationInfo;
import com.jd.lib.story.circle.detail.entity.InventoryInfo;
import com.jd.lib.story.circle.detail.entity.StoryContentFloor;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ContentListener implements HttpGroup.OnAllListener {

    final boolean loadMore;
    final CircleInteractor interactor;
    final String tabId;

    ContentListener(CircleInteractor interactor, boolean loadMore, String tabIndex) {
        this.interactor = interactor;
        this.loadMore = loadMore;
        this.tabId = tabIndex;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int i, int i1) {

    }

    @Override
    public void onError(HttpError httpError) {
        StoryEvent storyEvent = new StoryEvent("get_story_circle_content_failed");
        Bundle bundle = new Bundle();
        // The presenter treats type false as a failed first page, which clears the content floor.
        bundle.putBoolean("type", loadMore);
        bundle.putString("id",tabId);
        storyEvent.extras = bundle;
        EventBus.getDefault().post(storyEvent);
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        CircleState state = interactor.state;
        if (state != null) {
            JDJSONObject resultJson = httpResponse.getFastJsonObject();
            JDJSONArray jsonArray = resultJson.optJSONArray("contentList");
            // An empty page is reported as a failure, not as an end; the presenter decides what to
            // show from type.
            if (jsonArray == null || jsonArray.size() <= 0) {
                StoryEvent storyEvent = new StoryEvent("get_story_circle_content_failed");
                Bundle bundle = new Bundle();
                bundle.putBoolean("type", loadMore);
                bundle.putString("id",tabId);
                storyEvent.extras = bundle;
                EventBus.getDefault().post(storyEvent);
                return;
            }
            // A first page replaces the old rows, so the old floor must go before the new items
            // are added. A load-more appends instead.
            if (loadMore == false) {
                interactor.removeFloor2();
            }
            List<MultiItemEntity> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JDJSONObject jsonObject = jsonArray.optJSONObject(i);
                MultiItemEntity floor = null;
                if (jsonObject != null) {
                    // Types "2", "4" and "5" parse "extInfo" as StoryContentFloor, InformationInfo
                    // and InventoryInfo. Other types and null entries are skipped, so list can be
                    // shorter than jsonArray.
                    String type = jsonObject.optString("type");
                    if (TextUtils.equals(type, "2")) {
                        floor = JDJSON.parseObject(String.valueOf(jsonObject.optJSONObject("extInfo")), StoryContentFloor.class);
                        if (floor != null && floor instanceof StoryContentFloor) {
                            ((StoryContentFloor)floor).traverseWareInfoList();
                        }
                    } else if (TextUtils.equals("4", type)) {
                        floor = JDJSON.parseObject(String.valueOf(jsonObject.optJSONObject("extInfo")), InformationInfo.class);
                    } else if (TextUtils.equals("5", type)) {
                        floor = JDJSON.parseObject(String.valueOf(jsonObject.optJSONObject("extInfo")), InventoryInfo.class);
                    }
                }
                if (floor != null) {
                    list.add(floor);
                }
            }
            if (state.offsets == null) {
                state.offsets = new HashMap<>();
            }
            if (state.hasMoreMap == null) {
                state.hasMoreMap = new HashMap<>();
            }
            // Stored before the success event so that loadMoreIfNeeded and the presenter's footer
            // logic see this page's values.
            state.offsets.put(tabId, resultJson.optString("offset"));
            state.hasMoreMap.put(tabId, resultJson.optString("hasMore"));
            if(state.pageNumbers == null){
                state.pageNumbers = new HashMap<>();
            }
            // 记录下一次请求的页码
            state.pageNumbers.put(tabId,interactor.page+1);
            FloorManager.getInstance().addContentFloor(state, list,tabId);
            StoryEvent event = new StoryEvent("get_story_circle_content_success");
            Bundle bundle = new Bundle();
            // The success bundle carries only the tab id; the presenter needs no type to draw it.
            bundle.putString("id",tabId);
            event.extras = bundle;
            EventBus.getDefault().post(event);
        }

    }
}
