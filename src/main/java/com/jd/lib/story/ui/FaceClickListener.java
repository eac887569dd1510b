/*
 * Handles taps on the avatars in a FaceContainer row. It reads the tapped slot's position from the
 * view tag, looks up that user in the container's list and opens a screen. When the container has
 * a sourceTag, the last visible slot acts as a "more" entry that opens FavoriteUserFragment. Every
 * other slot with a non-null user opens that user's MyStoryFragmentGroup. After navigating, it
 * sends a JDMtaUtils click event chosen by the container's faceStyle.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.FavoriteUserFragment;
import com.jd.lib.story.fragment.group.MyStoryFragmentGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 点选图标点击
 *
 */
final class FaceClickListener implements View.OnClickListener {
    /**
     * Shared container whose users, visibleCount, sourceTag, faceStyle, fragment and extra fields
     * are read at click time, so each tap sees their current values.
     */
    final FaceContainer container;

    FaceClickListener(final FaceContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(final View v) {
        // The position comes from the tag stored under lib_story_key_face_position and indexes
        // container.users directly.
        final int realPosition = (Integer) v.getTag(R.id.lib_story_key_face_position);
        // A null list, or a position at or past the list's end, ends the click with no navigation
        // or event; for example, with 3 users a tag of 3 returns here.
        if (container.users == null || realPosition >= container.users.size()) {
            return;
        }

        final User user = container.users.get(realPosition);
        // A null entry in the list is skipped silently.
        if (user != null) {
            Intent intent = new Intent();


            // Example: with visibleCount 5 and a non-empty sourceTag, position 4 takes this branch
            // and opens the liked-users list, while positions 0 to 3 open each user's own page;
            // with an empty sourceTag every position goes to the user page.
            if (!TextUtils.isEmpty(container.sourceTag) && realPosition == container.visibleCount - 1) {
                intent.putExtra("key", container.sourceTag);
                intent.putExtra("list_to_detail_from_source", container.faceStyle);
                StoryNavigator.startStoryContainer((Context) container.context, FavoriteUserFragment.class,
                        intent);

                // Styles 5 and 6 get their own "more" event ids, and style 5 uses the overload
                // that takes the class name and the page id Story_CommunityDetail; any other style
                // falls back to Story_LikeMore without container.extra.
                if (container.faceStyle == 5) {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "StoryCommunity_LikeMore", "",
                                    "onClick", container.fragment, container.extra,
                                    FavoriteUserFragment.class.getName(), "",
                                    "Story_CommunityDetail", "");
                } else if (container.faceStyle == 6) {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "StoryPicture_LikeMore", "",
                                    "onClick", container.fragment, container.extra,
                                    FavoriteUserFragment.class, "");

                } else {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "Story_LikeMore", "", "onClick",
                                    container.fragment, "", FavoriteUserFragment.class, "");
                }
            } else {
                // The user page is keyed by the encrypted user id and marked with the source
                // "praiseUser" under personality_key_from.
                intent.putExtra("encryUserId", user.encryUserId);
                intent.putExtra("personality_key_from", "praiseUser");
                StoryNavigator.startStoryContainer((Context) container.context, MyStoryFragmentGroup.class,
                        intent);

                // Only styles 0, 1, 2, 3, 5 and 6 send a head-tap event, and any other style
                // navigates with no event. Styles 3 and 2 attach the user's encrypted id to the
                // event, while 1 and 2 share the Own_LikeHead id.
                if (container.faceStyle == 3) {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "Storyid_LikeHead",
                                    user.encryUserId, "onClick", container.fragment,
                                    container.extra, MyStoryFragmentGroup.class, user.encryUserId);

                } else if (container.faceStyle == 1) {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "Own_LikeHead", "", "onClick",
                                    container.fragment, "", MyStoryFragmentGroup.class, "");
                } else if (container.faceStyle == 2) {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "Own_LikeHead",
                                    user.encryUserId, "onClick", container.fragment, "",
                                    MyStoryFragmentGroup.class, user.encryUserId);
                } else if (container.faceStyle == 0) {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "Story_LikeHead", "", "onClick",
                                    container.fragment, "", MyStoryFragmentGroup.class, "");
                } else if (container.faceStyle == 5) {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "StoryCommunity_LikeHead", "",
                                    "onClick", container.fragment, container.extra,
                                    MyStoryFragmentGroup.class.getName(), "",
                                    "Story_CommunityDetail", "");
                } else if (container.faceStyle == 6) {
                    JDMtaUtils
                            .sendCommonData(container.getContext(), "StoryPicture_LikeHead", "",
                                    "onClick", container.fragment, container.extra,
                                    MyStoryFragmentGroup.class, "");
                }
            }
        }
    }
}
