/*
 * Switches between the two story tabs on tap. The tap is ignored while the list is scrolling;
 * otherwise it resets the more footer, calls the handler for the tab that is not current and logs
 * a tracking event.
 */
package com.jd.lib.story.fragment.group;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.ui.MoreView;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 圈子详情页面、TAB选择事件处理
 */
class CircleTabClickListener implements View.OnClickListener {
    final StoryCircleFragmentGroup fragment;

    CircleTabClickListener(StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.isScrollFlag) {
            return;
        }

        // Sets STATE_READY and then STATE_NONE, so the footer ends in STATE_NONE before the tab
        // changes.
        if (fragment.mMoreView != null) {
            fragment.mMoreView.setState(MoreView.STATE_READY);
            fragment.mMoreView.setState(MoreView.STATE_NONE);
        }

        // Any tap flips the tab: "recommend" goes to the all tab, and every other value goes to
        // recommend.
        if (TextUtils.equals(StoryCircleFragmentGroup.currentPageName, "recommend")) {
            fragment.onALLTabSelected();
        } else {
            fragment.onRecommendTabSelected();
        }
        JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryCommunity_SelectedOrAll", "", "", fragment, "", "", "", "Story_CommunityDetail", "");
    }
}
