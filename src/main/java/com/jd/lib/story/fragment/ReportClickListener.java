/*
 * Opens StoryReportFragment in a story container, with the story id under the extra key "key". It
 * then logs a StoryPictureDeploy_Report event for the fragment's page.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class ReportClickListener implements View.OnClickListener{
    final StoryDetailFragment.StoryDetailAdapter adapter;
    ReportClickListener(StoryDetailFragment.StoryDetailAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent ix = new Intent();
        // Reads storyId from the fragment rather than from mStoryItem.
        ix.putExtra("key", adapter.fragment.storyId);
        StoryNavigator.startStoryContainer(adapter.fragment.getActivity(), StoryReportFragment.class, ix);
        JDMtaUtils.sendCommonData(adapter.fragment.getActivity(), "StoryPictureDeploy_Report", "", "", adapter.fragment, adapter.fragment.mPageId, "", "", "Story_StoryPicDetailView", "");

    }
}
