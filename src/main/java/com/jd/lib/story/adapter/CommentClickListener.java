/*
 * Opens the profile page of the commenter whose name or avatar was tapped, and records the click
 * as a tracking event.
 */
package com.jd.lib.story.adapter;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.fragment.group.MyStoryFragmentGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 评论item里面的click监听
 *
 */
final class CommentClickListener implements View.OnClickListener {
    /**
     * Supplies the context and current fragment for both the navigation and the event.
     */
    final CommentAdapter owner;

    CommentClickListener(CommentAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // CommentAdapter.getView stored the entity under this key; views without it are ignored.
        final CommentEntity tmp = (CommentEntity) v.getTag(R.id.lib_story_key_update_face);

        if (tmp != null) {
            // 跳转到评论人个人主页
            Intent intent = new Intent();
            // pubUserId goes both into the intent and into the tracking call as its parameter.
            intent.putExtra("encryUserId", tmp.pubUserId);
            StoryNavigator.startStoryContainer(owner.context, MyStoryFragmentGroup.class, intent);
            JDMtaUtils.sendCommonData(owner.context, "StoryPicture_SreviewHead", tmp.pubUserId, "onClick", owner.getCurrentFragment(),
                    "", MyStoryFragmentGroup.class,tmp.pubUserId);
        }


    }

}
