/*
 * Click listener that opens the comment list screen for the loaded story, passing the Story_Id and
 * encryUserId extras with 7471 as the request code. Nothing happens before mStoryItem has loaded.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.fragment.group.StoryCommentFragment;

class StoryDetailFragment$2 implements View.OnClickListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$2(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onClick(View v) {
        // 进入评论列表
        if(fragment.mStoryItem != null){
            Intent intent = new Intent();
            intent.putExtra("Story_Id",fragment.mStoryItem.storyId);
            intent.putExtra("encryUserId",fragment.mStoryItem.encryUserId);
            StoryNavigator.startStoryContainerForContextResult(fragment.getActivity(), StoryCommentFragment.class,intent,7471);
        }
    }
}
