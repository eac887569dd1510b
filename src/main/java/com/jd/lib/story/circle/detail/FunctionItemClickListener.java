/*
 * Grid counterpart of FunctionClickListener, used when the function floor holds any count other
 * than one. It looks up the tapped FunctionInfo by grid position in the list it was given and runs
 * the same type dispatch: "H5" opens a web link, "TopicList" opens TopicListFragment with the
 * adapter's circleId, and "Story" opens StoryDetailActivity. Every non-null entry is logged with
 * its name, even when the type matches nothing.
 */
package com.jd.lib.story.circle.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.FunctionInfo;
import com.jd.lib.story.fragment.TopicListFragment;
import com.jd.lib.story.mvp.activity.StoryDetailActivity;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.List;

final class FunctionItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * A raw list, so each element is cast to FunctionInfo when it is clicked; it must be the same
     * list the grid adapter displays.
     */
    final List functions;
    final CircleDetailAdapter adapter;

    FunctionItemClickListener(CircleDetailAdapter adapter, List functions) {
        this.adapter = adapter;
        this.functions = functions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the grid, so it indexes this list only while the list matches
        // the grid adapter's data.
        FunctionInfo info = (FunctionInfo) functions.get(position);
        if (info != null) {
            if ("H5".equals(info.type)) {
                StoryNavigator.openStoryWebLink(adapter.context, info.data);
            } else if ("TopicList".equals(info.type)) {
                Intent fragmentIntent = new Intent();
                fragmentIntent.putExtra("circleId", adapter.circleId);
                StoryNavigator.startStoryContainer(adapter.context, TopicListFragment.class, fragmentIntent);
            } else if ("Story".equals(info.type)) {
                Intent intent = new Intent(adapter.context, StoryDetailActivity.class);
                intent.putExtra("list_to_detail_from_source", 5);
                intent.putExtra("storyID", info.data);
                adapter.context.startActivity(intent);
            }
            //点击功能按钮添加埋点
            JDMtaUtils.sendCommonData(adapter.context, "StoryCommunity_Function", info.name,"","StoryCircleDetailActivity","", "", "", "Story_CommunityDetail","");
        }
    }
}
