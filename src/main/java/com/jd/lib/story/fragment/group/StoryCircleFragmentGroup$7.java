package com.jd.lib.story.fragment.group;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jingdong.common.utils.JDImageUtils;

/**
 * Runnable that fills the circle header from circleEntity once circle details are loaded, then
 * resumes a publish the user asked for before the data arrived.
 */
class StoryCircleFragmentGroup$7 implements Runnable {
    final StoryCircleFragmentGroup this$0;

    StoryCircleFragmentGroup$7(StoryCircleFragmentGroup group) {
        this.this$0 = group;
    }

    @Override
    public void run() {
        JDImageUtils.displayImage(this.this$0.circleEntity.getImgUrl(), this.this$0.circleImageView);
        this.this$0.circleTitle = this.this$0.circleEntity.getName();
        this.this$0.btn_titlename.setText(this.this$0.circleTitle);
        this.this$0.circleName.setText(this.this$0.circleTitle);
        this.this$0.circleDescreption.setText(this.this$0.circleEntity.getDescription());
        // No user count hides the popularity line. getString needs an attached activity, so the
        // count is only formatted while getActivity() is non-null.
        if(TextUtils.isEmpty(this.this$0.circleEntity.getUserCnt())) {
            this.this$0.circlePopularity.setVisibility(View.GONE);
        } else if(this.this$0.getActivity() != null) {
            this.this$0.circlePopularity.setVisibility(View.VISIBLE);
            if(this.this$0.getActivity() != null) {
                this.this$0.circlePopularity.setText(String.format(this.this$0.getString(R.string.lib_story_topic_parti_count), new Object[]{this.this$0.circleEntity.getUserCnt()}));
            }
        }

        // Only sets selected for a member and never clears it, so a stale selected state is left
        // as it was.
        if(this.this$0.circleEntity.getInCircle()) {
            this.this$0.circleJoinOrQuit.setSelected(true);
        }

        this.this$0.circleJoinOrQuit.setVisibility(View.VISIBLE);
        this.this$0.publishView.setVisibility(View.VISIBLE);
        // A pending publish request is consumed once: members go straight to the editor (type 3),
        // non-members get the join prompt instead.
        if(this.this$0.mIsReadyToPublish) {
            this.this$0.mIsReadyToPublish = false;
            if(this.this$0.circleEntity.getInCircle()) {
                if(this.this$0.getActivity() instanceof StoryActivityHost) {
                    StoryEditStoryFragment.goActive(this.this$0.getActivity(), 3, this.this$0.circleId, this.this$0.circleTitle, "");
                }
            } else {
                this.this$0.showJoinHintDialog();
            }
        }

    }
}
