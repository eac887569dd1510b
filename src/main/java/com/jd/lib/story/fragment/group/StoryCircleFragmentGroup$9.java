/*
 * Applies one page of stories to the single list adapter, following the tab named by the static
 * currentPageName when it runs. The top bar is shown first and the adapter is created on first
 * use. A refresh replaces the tab's backing list and rebinds it with setContents, while a
 * load-more appends to the list and notifies the adapter. On the recommended tab, the bar
 * positions are also pushed to the adapter.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jd.lib.story.adapter.StoryListAdapter;

import java.util.ArrayList;

class StoryCircleFragmentGroup$9 implements Runnable {
    final StoryCircleFragmentGroup fragment;
    final boolean isRefresh;
    final ArrayList circleStoryList;

    StoryCircleFragmentGroup$9(StoryCircleFragmentGroup group, boolean isRefresh, ArrayList circleStoryList) {
        this.fragment = group;
        this.isRefresh = isRefresh;
        this.circleStoryList = circleStoryList;
    }

    @Override
    public void run() {
        // 8 is the value of View.GONE, so the bar is only made visible when it is fully hidden.
        if(this.fragment.topBarView.getVisibility() == 8) {
            this.fragment.topBarView.setVisibility(View.VISIBLE);
        }

        // The adapter is created once and then shared by both tabs. Switching tabs swaps its
        // contents rather than its instance.
        if(this.fragment.mAdapter == null) {
            this.fragment.mAdapter = new StoryListAdapter(this.fragment.getActivity(), 5, "Story_CommunityDetail");
        }

        // The tab is read from the static field at run time, not at construction.
        if(StoryCircleFragmentGroup.currentPageName.equals("new")) {
            if(this.isRefresh) {
                this.fragment.newStoryItems.clear();
                this.fragment.newStoryItems.addAll(this.circleStoryList);
                this.fragment.mAdapter.setContents(this.fragment.newStoryItems);
            } else {
                this.fragment.newStoryItems.addAll(this.circleStoryList);
                this.fragment.mAdapter.notifyDataSetChanged();
            }
        } else if(this.isRefresh) {
            this.fragment.recommendStoryItems.clear();
            this.fragment.recommendStoryItems.addAll(this.circleStoryList);
            // Bar positions are passed before the contents change so the adapter marks the right
            // rows.
            this.fragment.mAdapter.setInsertPositions(this.fragment.barPositionList, 2);
            this.fragment.mAdapter.setContents(this.fragment.recommendStoryItems);
        } else {
            // On append, the bar positions are set before the items are added, and the adapter is
            // then notified once.
            this.fragment.mAdapter.setInsertPositions(this.fragment.barPositionList, 2);
            this.fragment.recommendStoryItems.addAll(this.circleStoryList);
            this.fragment.mAdapter.notifyDataSetChanged();
        }

    }
}
