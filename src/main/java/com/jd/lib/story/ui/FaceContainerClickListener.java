/*
 * Turns a tap on one face slot of a FaceContainer into navigation. It reads the slot index from
 * the view's tag, looks that user up in the container's shared users list, and opens either a
 * StoryMyFragmentGroup page for the user or a FavoriteUserFragment list keyed by sourceTag.
 * Context, visibleCount and faceStyle are read at click time, so they must be current when the tap
 * arrives.
 */
package com.jd.lib.story.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.FavoriteUserFragment;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroup;

/**
 * Opens the tapped face's profile. When sourceTag is set, the last slot (visibleCount - 1) is the
 * "more" entry and opens the favorite user list instead.
 */
final class FaceContainerClickListener implements View.OnClickListener {

    final FaceContainer faceContainer;
    FaceContainerClickListener(FaceContainer container) {
        faceContainer = container;
    }

    @Override
    public final void onClick(View v) {
        // Each face view must carry an Integer under this key, because the cast unboxes the tag.
        int position = (int) v.getTag(R.id.lib_story_key_face_position);
        if (faceContainer.users == null || position >= faceContainer.users.size())
            return;
        // A null entry in that slot makes the tap do nothing.
        User user = (User) faceContainer.users.get(position);
        if (user != null) {
            Intent intent = new Intent();
            // Example: with sourceTag set and visibleCount 5, slot 4 opens the list and slots 0 to
            // 3 open profiles. With an empty sourceTag, every slot opens a profile.
            if (TextUtils.isEmpty(faceContainer.sourceTag) || position != faceContainer.visibleCount - 1) {
                // 点击头像进入别的页面
                intent.putExtra("encryUserId", user.encryUserId);
                intent.putExtra("personality_key_from", "praiseUser");
                StoryNavigator.startStoryContainer(faceContainer.context, StoryMyFragmentGroup.class, intent);
            } else {
                // 点击“更多”按钮
                intent.putExtra("key", faceContainer.sourceTag);
                intent.putExtra("list_to_detail_from_source", faceContainer.faceStyle);
                StoryNavigator.startStoryContainer(faceContainer.context, FavoriteUserFragment.class, intent);
            }
        }
    }
}
