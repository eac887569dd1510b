/*
 * Opens the message centre from MyStoryHeader's message entry. It hides the red dot, picks the
 * starting tab from the unread counts in MessageCounter, clears those counts and starts
 * StoryMessageFragmentGroup. It then reports the Own_MyMessage event and calls
 * newNoticeListener.onHaveNewMessage when a listener is set.
 */
package com.jd.lib.story.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.fragment.group.StoryMessageFragmentGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class MyStoryHeaderMessageListener implements View.OnClickListener {
    final MyStoryHeader header;

    MyStoryHeaderMessageListener(final MyStoryHeader header) {
        this.header = header;
    }

    @Override
    public final void onClick(final View v) {
        // StoryMessageFragmentGroup.goActive needs an Activity, so any other context ends the tap
        // before the dot or the counts change.
        if (this.header.context == null || !(this.header.context instanceof Activity)) {
            return;
        }
        header.redDotView.setVisibility(View.GONE);
        final Intent intent = new Intent();
        // Tab key: notices only gives 2, notices and messages gives 0, anything else gives 1. For
        // example, 3 unread notices (likes) with 0 unread messages (comments) gives 2.
        intent.putExtra("key", MessageCounter.getLikeCount() > 0
                && MessageCounter.getCommentCount() == 0 ? 2
                : MessageCounter.getLikeCount() > 0
                && MessageCounter.getCommentCount() > 0 ? 0 : 1);
        // The counts are cleared only after the tab key has read them; clearing them first would
        // always select tab 1.
        MessageCounter.setLikeCount(0);
        MessageCounter.setCommentCount(0);
        StoryMessageFragmentGroup.goActive((Activity) header.context, intent);
        // The context is also cast to StoryActivityHost here, so it must implement that interface
        // as well as being an Activity.
        JDMtaUtils
                .sendCommonData(
                        this.header.context,
                        "Own_MyMessage",
                        "",
                        "onClick",
                        ((StoryActivityHost) this.header.context).getRootFragment()
                                .getCurrentFragment(), "", "", "", "Story_MyAccount", "");
        if (header.newNoticeListener != null) {
            // 通知接收到新的通知或消息
            header.newNoticeListener.onHaveNewMessage();
        }
    }
}
