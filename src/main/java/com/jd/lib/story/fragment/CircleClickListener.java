/*
 * Opens the circle page for the story through StoryCircleFragmentGroup.goActive, using the circle
 * id from the fragment's story item. It then logs the tap as the StoryPicture_RelatedCommunity
 * event for the fragment's page id.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class CircleClickListener implements View.OnClickListener{

    final StoryDetailFragment.StoryDetailAdapter adapter;
    CircleClickListener(StoryDetailFragment.StoryDetailAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        StoryCircleFragmentGroup.goActive(adapter.fragment.getActivity(), adapter.fragment.mStoryItem.getCircleId());
        JDMtaUtils.sendCommonData(adapter.fragment.getActivity(), "StoryPicture_RelatedCommunity", "", "", adapter.fragment, adapter.fragment.mPageId, "", "", "Story_StoryPicDetailView", "");

    }
}
