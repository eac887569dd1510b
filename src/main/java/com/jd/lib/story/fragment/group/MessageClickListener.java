/*
 * Click handler for the message entry. It hides the red dot, picks which message view to open from
 * the like and comment counters, and clears both counters. It then opens the message screen,
 * reports the click and notifies the new-notice listener.
 */
package com.jd.lib.story.fragment.group;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.config.MessageCounter;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class MessageClickListener implements View.OnClickListener {
    MessageClickListener(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void onClick(View v) {
        if (this.group.getActivity() != null) {
            this.group.my_message_red_dot.setVisibility(View.GONE);
            // Type 1 is the default. It covers no likes at all, whether there are comments or
            // nothing. Likes without comments give 2, and likes with comments give 0.
            int messageType = 1;
            Intent intent = new Intent();
            if (MessageCounter.getLikeCount() > 0 && MessageCounter.getCommentCount() == 0) {
                messageType = 2;
            } else if (MessageCounter.getLikeCount() > 0 && MessageCounter.getCommentCount() > 0) {
                messageType = 0;
            }
            intent.putExtra("key", messageType);
            // The counters are read for the type before they are zeroed; doing these steps the
            // other way round would always send type 1.
            MessageCounter.setLikeCount(0);
            MessageCounter.setCommentCount(0);
            StoryMessageFragmentGroup.goActive(this.group.getActivity(), intent);
            JDMtaUtils.sendCommonData(this.group.getActivity(), "Own_MyMessage", "", "onClick", StoryMyFragmentGroup.class, "", "", "", "Story_MyAccount", "");
            // The home group updates its red dot from the cleared counts.
            if (this.group.onHaveNewNoticeListner != null) {
                this.group.onHaveNewNoticeListner.onHaveNewMessage();
            }
        }
    }
}
