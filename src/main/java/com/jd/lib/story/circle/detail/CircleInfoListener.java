/*
 * Handles the getCircle response by parsing it into the interactor's shared CircleState: circle
 * info, function floors, banner floor, tabs and share info. When the banner floor has both items
 * and an image, a title item is put first. Tabs are sorted by index, FloorManager builds the
 * floors, and get_story_circle_info_success is posted. A missing JSON body or an HTTP error posts
 * get_story_circle_info_failed. With a null state nothing is posted.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.entity.StoryEvent;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.circle.detail.entity.BannerFloor;
import com.jd.lib.story.circle.detail.entity.BannerInfo;
import com.jd.lib.story.circle.detail.entity.CircleInfo;
import com.jd.lib.story.circle.detail.entity.CircleShareInfo;
import com.jd.lib.story.circle.detail.entity.FloorManager;
import com.jd.lib.story.circle.detail.entity.TabInfo;
import com.jd.lib.story.entity.FunctionInfo;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

final class CircleInfoListener implements HttpGroup.OnCommonListener {

    final CircleInteractor interactor;

    CircleInfoListener(CircleInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JDJSONObject jsonObject = httpResponse.getFastJsonObject();
        if (jsonObject == null) {
            EventBus.getDefault().post(new StoryEvent("get_story_circle_info_failed"));
            return;
        }
        CircleState state = interactor.state;
        if (state != null) {
            // The whole object is parsed as CircleInfo. Each sub-part is read optionally and
            // passed through String.valueOf, so an absent key reaches the parser as the text
            // "null".
            state.circleInfo = JDJSON.parseObject(String.valueOf(jsonObject), CircleInfo.class);
            state.functionFloors = JDJSON.parseArray(String.valueOf(jsonObject.optJSONArray("functionFloor")), FunctionInfo.class);
            state.bannerFloor = JDJSON.parseObject(String.valueOf(jsonObject.optJSONObject("newBannerInfo")), BannerFloor.class);
            state.tabs = JDJSON.parseArray(String.valueOf(jsonObject.optJSONArray("tabList")), TabInfo.class);
            state.shareInfo = JDJSON.parseObject(String.valueOf(jsonObject.optJSONObject("shareInfo")), CircleShareInfo.class);
            // The title item is added only when the banner list is non-empty and the image is
            // non-empty. Index 0 places it ahead of every banner.
            if (state.bannerFloor != null && state.bannerFloor.bannerList != null && state.bannerFloor.bannerList.size() > 0) {
                String image = state.bannerFloor.image;
                if (!TextUtils.isEmpty(image)) {
                    List<BannerInfo> bannerList = state.bannerFloor.bannerList;
                    BannerInfo titleBannerInfo = new BannerInfo();
                    titleBannerInfo.image = image;
                    // 标题图片项
                    titleBannerInfo.setItemType(1021);
                    bannerList.add(0, titleBannerInfo);
                }
            }
            if (state.tabs != null && state.tabs.size() > 0) {
                // Sorting happens before floors are built and before the success event, so both
                // the floors and the presenter's choice of first tab follow getIndex order.
                Collections.sort(state.tabs, new TabComparator(state));
            }

            // Floors must exist before the event is posted, because the presenter reads
            // getContentItems as soon as it handles it.
            FloorManager.getInstance().createFloor(state);
            EventBus.getDefault().post(new StoryEvent("get_story_circle_info_success"));
        }
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

    }

    @Override
    public void onError(HttpError httpError) {
        EventBus.getDefault().post(new StoryEvent("get_story_circle_info_failed"));
    }

}
