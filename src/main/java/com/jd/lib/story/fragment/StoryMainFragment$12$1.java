/*
 * Click handler for one circle cell. A regular circle opens StoryCircleFragmentGroup for a result,
 * passing its circleId, and logs a Story_Community event. The add-circle entry (id -1) instead
 * goes through the host's login check, which then runs StoryMainFragment$12$1$1.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class StoryMainFragment$12$1 implements View.OnClickListener {
    final StoryMainFragment$12 this$1;
    final CircleEntity val$userCircle;

    StoryMainFragment$12$1(StoryMainFragment$12 storyMainFragment$12, CircleEntity circleEntity) {
        this.this$1 = storyMainFragment$12;
        this.val$userCircle = circleEntity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // "-1" marks the trailing "add circle" entry
        if (!TextUtils.equals("-1", this.val$userCircle.getId())) {
            Intent intent = new Intent();
            intent.putExtra("circleId", this.val$userCircle.getId());
            // 7468 is the request code, so the result from the circle screen comes back to the
            // activity tagged with that value.
            StoryNavigator.startStoryContainerForContextResult(this.this$1.this$0.getActivity(), StoryCircleFragmentGroup.class, intent, 7468);
            JDMtaUtils.sendCommonData(this.this$1.this$0.getActivity(), "Story_Community", "", "", this.this$1.this$0, "", "", "", "Story_SelectedView", "");
            // Returning here keeps a regular circle off the login path below. That path casts
            // getActivity() to StoryActivityHost, so the hosting activity has to implement it or
            // the click throws ClassCastException.
            return;
        }
        ((StoryActivityHost) this.this$1.this$0.getActivity()).startForCheckLogin(new StoryMainFragment$12$1$1(this), null);
    }
}
