/*
 * Handles the circle detail response. On a success code it refreshes the banner list, parses the
 * whole response into circleEntity and applies it, then parses the function floor and passes it to
 * the function area. A bad code or a request error shows the network error layout over the list
 * instead.
 */
package com.jd.lib.story.fragment.group;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.entity.FunctionInfo;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.JSONObjectProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 圈子详情页面接口
 */
class CircleInfoResponseListener implements HttpGroup.OnAllListener {
    final StoryCircleFragmentGroup fragment;

    CircleInfoResponseListener(StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd(HttpResponse httpResponse) {

        JSONObjectProxy response = httpResponse.getJSONObject();
        Object opt = response.opt("storyCode");
        // Only a storyCode equal to the string "0" counts as success; a missing field also ends
        // here.
        if (!"0".equals(opt)) {
            // 请求服务器未正常返回数据
            fragment.showNetErrorLayout(fragment.listView);
            return;
        }

        JDJSONArray mJSONArray = httpResponse.getFastJsonObject().optJSONArray("bannerList");
        // Without bannerList, the banner state stays as it was; with it, barList, barPositionList
        // and barCount are reset before the new entries are added, even when the parsed list is
        // empty.
        if (mJSONArray != null) {
            ArrayList<StoryTopicEntity> topicEntities = StoryTopicEntity.toList(mJSONArray, -1);
            fragment.barList.clear();
            fragment.barPositionList.clear();
            fragment.barCount = 0;
            if (topicEntities != null && !topicEntities.isEmpty()) {
                fragment.barList.addAll(topicEntities);
            }
        }

        String content = response.toString();
        // The whole response text is parsed, so circleEntity is replaced on every successful load
        // before setDataForCircleInfo reads it.
        fragment.circleEntity = (CircleEntity) JDJSON.parseObject(content, CircleEntity.class);
        /**
         * 设置圈子基础数据
         */
        fragment.setDataForCircleInfo();

        JSONArray arrays = response.optJSONArray("functionFloor");
        // String.valueOf turns a missing functionFloor array into the text "null" before it is
        // parsed.
        String strArray = String.valueOf(arrays);
        List functionInfos = JDJSON.parseArray(strArray, FunctionInfo.class);
        /**
         * 功能区域：设置功能数据
         */
        fragment.setDataForFunction(functionInfos);
    }

    @Override
    public void onError(HttpError httpError) {
        /**
         * 接口请求未正常返回、显示异常布局
         */
        fragment.showNetErrorLayout(fragment.listView);
    }

    @Override
    public void onProgress(int i, int i1) {

    }
}
