package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jd.lib.story.adapter.StoryListAdapter;

import java.util.ArrayList;

/**
 * Applies a parsed page to the active tab's backing list on the UI thread.
 */
class StoryCircleFragmentGroup$9 implements Runnable {
    final StoryCircleFragmentGroup this$0;
    final boolean isRefresh;
    final ArrayList circleStoryList;

    StoryCircleFragmentGroup$9(StoryCircleFragmentGroup group, boolean isRefresh, ArrayList circleStoryList) {
        this.this$0 = group;
        this.isRefresh = isRefresh;
        this.circleStoryList = circleStoryList;
    }

    @Override
    public void run() {
        // 8 is View.GONE.
        if(this.this$0.topBarView.getVisibility() == 8) {
            this.this$0.topBarView.setVisibility(View.VISIBLE);
        }

        // Created lazily because the first page may arrive before any adapter exists.
        if(this.this$0.mAdapter == null) {
            this.this$0.mAdapter = new StoryListAdapter(this.this$0.getActivity(), 5, "Story_CommunityDetail");
        }

        // Refresh replaces the tab's items and rebinds the adapter. A load-more appends in place
        // and only notifies it, relying on the adapter already holding this same list.
        if(StoryCircleFragmentGroup.currentPageName.equals("new")) {
            if(this.isRefresh) {
                this.this$0.newStoryItems.clear();
                this.this$0.newStoryItems.addAll(this.circleStoryList);
                this.this$0.mAdapter.setContents(this.this$0.newStoryItems);
            } else {
                this.this$0.newStoryItems.addAll(this.circleStoryList);
                this.this$0.mAdapter.notifyDataSetChanged();
            }
        } else if(this.isRefresh) {
            this.this$0.recommendStoryItems.clear();
            this.this$0.recommendStoryItems.addAll(this.circleStoryList);
            // Bar positions are passed before the contents change so the adapter marks the right
            // rows.
            this.this$0.mAdapter.setInsertPositions(this.this$0.barPositionList, 2);
            this.this$0.mAdapter.setContents(this.this$0.recommendStoryItems);
        } else {
            this.this$0.mAdapter.setInsertPositions(this.this$0.barPositionList, 2);
            this.this$0.recommendStoryItems.addAll(this.circleStoryList);
            this.this$0.mAdapter.notifyDataSetChanged();
        }

    }
}
