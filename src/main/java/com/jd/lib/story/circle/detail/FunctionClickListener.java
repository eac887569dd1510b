/*
 * Opens the target of the page's single function entry according to its type string. "H5" opens
 * the data field as a web link, "TopicList" opens a container hosting TopicListFragment with the
 * adapter's circleId, and "Story" starts StoryDetailActivity with data as the story id. A type
 * matching none of these navigates nowhere but is still logged. A null function does nothing.
 */
package com.jd.lib.story.circle.detail;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.FunctionInfo;
import com.jd.lib.story.fragment.TopicListFragment;
import com.jd.lib.story.mvp.activity.StoryDetailActivity;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class FunctionClickListener implements View.OnClickListener {
    final FunctionInfo functionInfo;
    final CircleDetailAdapter adapter;
    FunctionClickListener(CircleDetailAdapter adapter, FunctionInfo functionInfo) {
        this.adapter = adapter;
        this.functionInfo = functionInfo;
    }

    @Override
    public void onClick(View v) {
        FunctionInfo info = functionInfo;
        if (info != null) {
            // The type comparisons are exact and case-sensitive; calling equals on the constant
            // means a null type matches no branch.
            if ("H5".equals(info.type)) {
                StoryNavigator.openStoryWebLink(adapter.context, info.data);
            } else if ("TopicList".equals(info.type)) {
                Intent fragmentIntent = new Intent();
                fragmentIntent.putExtra("circleId", adapter.circleId);
                StoryNavigator.startStoryContainer(adapter.context, TopicListFragment.class, fragmentIntent);
            } else if ("Story".equals(info.type)) {
                Intent intent = new Intent(adapter.context, StoryDetailActivity.class);
                // The source value 5 tells StoryDetailActivity where the user came from.
                intent.putExtra("list_to_detail_from_source", 5);
                intent.putExtra("storyID", info.data);
                adapter.context.startActivity(intent);
            }

            //点击功能按钮添加埋点
            JDMtaUtils.sendCommonData(adapter.context, "StoryCommunity_Function", info.name,"","StoryCircleDetailActivity","", "", "", "Story_CommunityDetail","");
        }
    }
}
