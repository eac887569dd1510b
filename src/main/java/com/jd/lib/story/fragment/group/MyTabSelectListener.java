/*
 * Tab listener that points the shared list at the favorite adapter for index 1 and at the origin
 * adapter for any other index, and records the matching page name. If that tab's item list is
 * empty it starts a refresh load; otherwise it hides a no-data layout left showing from the other
 * tab. The first selection that reaches the end only sets isClick, and every later one reports a
 * tab click event.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jd.lib.story.ui.MoreView;
import com.jd.lib.story.ui.TabGroupView;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class MyTabSelectListener implements TabGroupView.TabSelectListener {
    MyTabSelectListener(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void onTabSelect(int index) {
        // The footer is stepped through ready and left at none for the newly shown tab;
        // RefreshCompleteRunnable sets it again from the has-more flag after a load.
        if (this.group.mMoreView != null) {
            this.group.mMoreView.setState(MoreView.STATE_READY);
            this.group.mMoreView.setState(MoreView.STATE_NONE);
        }
        if (index == 1) {
            if (this.group.getActivity() != null) {
                this.group.listView.setAdapter(this.group.mFavoriteAdapter);
                this.group.currentPageName = "favorite";
                // An empty list means the tab has never loaded or came back empty, so a refresh
                // load is started; a tab that already has items only needs the other tab's no-data
                // layout hidden.
                if (this.group.favoriteStoryItems.isEmpty()) {
                    this.group.getCircleStoryList(true);
                } else if (this.group.noDataLayout != null && this.group.noDataLayout.getVisibility() == View.VISIBLE) {
                    this.group.noDataLayout.setVisibility(View.GONE);
                }
                // The first selection handled here only sets isClick and sends nothing; each later
                // favorite selection sends Own_Liketab.
                if (this.group.isClick) {
                    JDMtaUtils.sendCommonData(this.group.getActivity(), "Own_Liketab", "", "", this.group, "", "", "", "Story_MyAccount", "");
                    return;
                } else {
                    this.group.isClick = true;
                    return;
                }
            }
            return;
        }
        // Any index other than 1 falls through to the origin tab, with the same load, no-data and
        // isClick handling as above.
        if (this.group.getActivity() != null) {
            this.group.listView.setAdapter(this.group.mOriginAdapter);
            this.group.currentPageName = "origin";
            if (this.group.originStoryItems.isEmpty()) {
                this.group.getCircleStoryList(true);
            } else if (this.group.noDataLayout != null && this.group.noDataLayout.getVisibility() == View.VISIBLE) {
                this.group.noDataLayout.setVisibility(View.GONE);
            }
            if (this.group.isClick) {
                JDMtaUtils.sendCommonData(this.group.getActivity(), "Own_Originaltab", "", "", this.group, "", "", "", "Story_MyAccount", "");
            } else {
                this.group.isClick = true;
            }
        }
    }
}
