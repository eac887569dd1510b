/*
 * Opens a story author's personal page when their face or name is tapped. The StoryItem that
 * StoryListAdapter.bindView stored as the view's tag supplies the encrypted user id, which is sent
 * with a "pubUser" origin to a container hosting StoryMyFragmentGroup. An untagged view does
 * nothing.
 */
package com.jd.lib.story.adapter;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroup;

final class UserFaceClickListener implements View.OnClickListener {
    final StoryListAdapter owner;

    UserFaceClickListener(StoryListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        StoryItem tag = (StoryItem) view.getTag();
        if (tag != null) {
            Intent intent = new Intent();
            intent.putExtra("encryUserId", tag.encryUserId);
            intent.putExtra("personality_key_from", "pubUser");
            StoryNavigator.startStoryContainer(owner.context, StoryMyFragmentGroup.class, intent);
        }
    }
}
