/*
 * Handles a tap on the heart-shaped like button. It plays the heart animation at once, asks the
 * host activity to run LikeToggleRunnable after its login check, and reports the tap with an event
 * chosen by the adapter's source. The request and the later item broadcast happen in
 * LikeToggleRunnable and its callbacks, so the animation does not wait for login or the server.
 */
package com.jd.lib.story.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * Click listener for heart shaped 'like' button.
 */
final class StoryLikeClickListener implements View.OnClickListener {
    final StoryItemAdapter host;

    StoryLikeClickListener(StoryItemAdapter host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        StoryItem item = (StoryItem) view.getTag();
        // Untagged views get no animation, request or report.
        if (item != null) {
            // Do animation
            ImageView heart = (ImageView) view.findViewById(R.id.story_favorite_heart);
            // The heart is looked up inside the tapped view, so that view must contain
            // story_favorite_heart.
            heart.startAnimation(AnimationUtils.loadAnimation(host.mContext, R.anim.lib_story_favorite));

            // Do request.
            StoryActivityHost context = (StoryActivityHost) host.mContext;
            // host.mContext must be a StoryActivityHost for this cast and call to work.
            context.startForCheckLogin(new LikeToggleRunnable(this, item, context), null);

            Class cls = null;
            // cls stays null when no fragment is current; it is only used as a report argument.
            if (host.getCurrentFragment() != null) {
                cls = host.getCurrentFragment().getClass();
            }
            // Source 3 sends "Storyid_Slike" with eventId; 1 and 2 send "Own_Like"; 0 sends
            // "Story_Slike"; 5 sends "StoryCommunity_Slike" with eventId and a page name instead
            // of cls. Other values report nothing.
            if (host.source == 3) {
                JDMtaUtils.sendCommonData(host.mContext, "Storyid_Slike", "", "onClick",
                        host.getCurrentFragment(), host.eventId, cls, "");
            } else if (host.source == 1) {
                JDMtaUtils.sendCommonData(host.mContext, "Own_Like", "", "onClick",
                        host.getCurrentFragment(), "", cls, "");
            } else if (host.source == 2) {
                JDMtaUtils.sendCommonData(host.mContext, "Own_Like", "", "onClick",
                        host.getCurrentFragment(), "", cls, "");
            } else if (host.source == 0) {
                JDMtaUtils.sendCommonData(host.mContext, "Story_Slike", "", "onClick",
                        host.getCurrentFragment(), "", cls, "");
            } else if ( host.source == 5 ) {
                //圈子
                JDMtaUtils.sendCommonData(host.mContext, "StoryCommunity_Slike", "", "onClick",
                        host.getCurrentFragment(), host.eventId, "", "", "Story_CommunityDetail", "" );
            }
        }
    }
}
