/*
 * Opens StoryCommentFragment in a story container, passing the story id and encryUserId taken from
 * the fragment's story item. The screen is started through the result variant of the navigator
 * with the constant 7471.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.fragment.group.StoryCommentFragment;

class CommentClickListener implements View.OnClickListener{
    final StoryDetailFragment.StoryDetailAdapter adapter;

    CommentClickListener(StoryDetailFragment.StoryDetailAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent ix = new Intent();
        // Extra keys are plain string literals, so whatever reads them has to use the same
        // spellings.
        ix.putExtra("Story_Id",  adapter.fragment.mStoryItem.storyId);
        ix.putExtra("encryUserId",  adapter.fragment.mStoryItem.encryUserId);
        StoryNavigator.startStoryContainerForContextResult(adapter.fragment.getActivity(), StoryCommentFragment.class, ix, 7471);

    }
}
