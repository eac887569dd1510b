package com.jd.lib.story.fragment.group;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.config.MessageCounter;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class StoryMyFragmentGroup$4 implements View.OnClickListener {
    final StoryMyFragmentGroup fragment;

    StoryMyFragmentGroup$4(final StoryMyFragmentGroup fragment) { this.fragment = fragment; }

    /**
     * keyValue is 2 when only the like count is positive, 0 when both counts are, and 1 otherwise.
     * Both are then set to 0 before the message screen opens. The red dot is hidden first.
     */
    public void onClick(final View v) {
        if (fragment.getActivity() != null) {
            fragment.my_message_red_dot.setVisibility(8);
            final int msgType = 1;
            int keyValue;
            if (MessageCounter.getLikeCount() > 0 && MessageCounter.getCommentCount() == 0) {
                keyValue = 2;
            }
            else if (MessageCounter.getLikeCount() > 0 && MessageCounter.getCommentCount() > 0) {
                keyValue = 0;
            }
            else {
                keyValue = msgType;
            }
            Intent intent = new Intent();
            intent.putExtra("key", keyValue);
            MessageCounter.setLikeCount(0);
            MessageCounter.setCommentCount(0);
            StoryMessageFragmentGroup.goActive(this.fragment.getActivity(), intent);
            JDMtaUtils.sendCommonData(this.fragment.getActivity(), "Own_MyMessage", "", "onClick", StoryMyFragmentGroup.class, "",
                    "", "", "Story_MyAccount", "");
        }
    }
}
