/*
 * Routes a tap on a banner row by the topic entity's type. "trySmart" and "jshop" open the
 * entity's data as a web link, "activity" opens either the PK topic screen or the topic fragment,
 * and any other type, including null, does nothing.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jd.lib.story.fragment.TopicStoryFragment;
import com.jd.lib.story.mvp.activity.StoryTopicPkActivity;

public final class TopicClickListener implements View.OnClickListener {
    final Context context;
    final StoryTopicEntity entity;

    public TopicClickListener(Context context, StoryTopicEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.equals(entity.getType(), "trySmart") || TextUtils.equals(entity.getType(), "jshop")) {
            StoryNavigator.openStoryWebLink(context, entity.getData());
        } else if (TextUtils.equals(entity.getType(), "activity")) {
            // Class code "3" selects the PK screen. Any other code, including null, goes to
            // TopicStoryFragment with the entity's data and type passed through.
            if (TextUtils.equals("3", entity.getClassCode())) {
                StoryTopicPkActivity.startTopicPkActivity(context, entity.getData());
            } else {
                TopicStoryFragment.goActive(
                        context, entity.getData(), entity.getType(), true);
            }
        }
    }
}
