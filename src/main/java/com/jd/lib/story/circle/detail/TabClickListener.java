/*
 * Switches the detail list to the tapped tab. The tab list is read by position as TabInfo. The
 * selection is shown on both the adapter's tab strip and the activity's strip, currentTabType is
 * updated, and the presenter fetches that tab's data. A refresh event and an analytics hit
 * carrying the tab name are sent on every tap.
 */
package com.jd.lib.story.circle.detail;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.circle.detail.entity.TabInfo;
import com.jd.lib.story.entity.StoryEvent;
import com.jingdong.common.widget.PagerSlidingTabStrip;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @description 切换Tab
 */
final class TabClickListener implements PagerSlidingTabStrip.OnTabClickListener {
    final StoryCircleDetailActivity activity;
    final List tabs;

    TabClickListener(StoryCircleDetailActivity activity, List tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public void onClick(View v, int position) {
        TabInfo tabInfo = (TabInfo) tabs.get(position);
        if (tabInfo != null) {
            String tabId = tabInfo.id;
            // Tapping the tab that is already selected skips the reload: no footer removal, no
            // mBackTop change and no request. mBackTop and currentTabType are set before the
            // request is made.
            if (!TextUtils.equals(activity.currentTabType, tabId)) {
                if (activity.adapter != null) {
                    activity.adapter.getTabStrip().setSelect(position);
                    activity.adapter.removeAllFooterView();
                }
                activity.mBackTop = true;
                activity.currentTabType = tabId;
                activity.tabStrip.setSelect(position);
                //请求tab对应的数据
                ((CircleDetailPresenter) activity.getPresenter()).selectTab(activity.circleId, tabId);
            }
            // This is posted even when the tab did not change, so refresh_tabview subscribers are
            // told on every tap, repeats included.
            EventBus.getDefault().post(new StoryEvent("refresh_tabview"));
            //上报打点
            JDMtaUtils.sendCommonData(activity.getThisActivity(), "StoryCommunity_Content", tabInfo.name, "",
                    "", "", "", "", "Story_CommunityDetail");
        }
    }
}
