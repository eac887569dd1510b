/*
 * Runs after the login check for the trailing add-circle cell. If the fragment has a notice
 * listener, it asks that listener to open another fragment with subDes set to circleList, then
 * reports a Story_AddCommunity event. Without a listener, nothing happens.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;

import com.jingdong.jdsdk.mta.JDMtaUtils;

class StoryMainFragment$12$1$1 implements Runnable {
    final StoryMainFragment$12$1 this$2;

    StoryMainFragment$12$1$1(StoryMainFragment$12$1 storyMainFragment$12$1) {
        this.this$2 = storyMainFragment$12$1;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$2.this$1.this$0.onHaveNewNoticeListner != null) {
            Intent intent = new Intent();
            intent.putExtra("subDes", "circleList");
            this.this$2.this$1.this$0.onHaveNewNoticeListner.onStartOtherFragment(intent);
            JDMtaUtils.sendCommonData(this.this$2.this$1.this$0.getActivity(), "Story_AddCommunity", "", "", this.this$2.this$1.this$0, "", "", "", "Story_SelectedView", "");
        }
    }
}
