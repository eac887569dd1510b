/*
 * Opens the message screen from the header. It picks a key from the static unread counters,
 * launches StoryMessageFragmentGroup after login and logs a Story_Popmessage click. It then zeroes
 * both counters and calls onHaveNewMessage on the notice listener, if one is set.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.fragment.group.StoryMessageFragmentGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class StoryMainFragment$8 implements View.OnClickListener {
    final StoryMainFragment this$0;

    StoryMainFragment$8(StoryMainFragment storyMainFragment) {
        this.this$0 = storyMainFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i;
        Intent intent = new Intent();
        // The key is 2 when only notices are unread (for example 3 notices and 0 messages), 1 when
        // only messages are unread, and 0 when both or neither are.
        if (StoryMainFragment.unReadNotice > 0 && StoryMainFragment.unreadMessage == 0) {
            i = 2;
        } else if (StoryMainFragment.unreadMessage > 0 && StoryMainFragment.unReadNotice == 0) {
            i = 1;
        } else {
            i = 0;
        }
        intent.putExtra("key", i);
        StoryNavigator.launchFragmentAfterLogin(this.this$0, StoryMessageFragmentGroup.class, intent);
        JDMtaUtils.sendCommonData(this.this$0.getActivity(), "Story_Popmessage", "", "onClick", this.this$0, "", StoryMessageFragment.class, "");
        // The counters are reset only after the key is computed. Because they are static, this
        // clears the unread counts for every StoryMainFragment instance.
        StoryMainFragment.unReadNotice = 0;
        StoryMainFragment.unreadMessage = 0;
        if (this.this$0.onHaveNewNoticeListner != null) {
            this.this$0.onHaveNewNoticeListner.onHaveNewMessage();
        }
    }
}
