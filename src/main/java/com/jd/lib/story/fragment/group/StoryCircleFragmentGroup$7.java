/*
 * Fills the circle header from the fragment's circleEntity and then acts on a pending publish
 * request. The image, title, description and member count are copied into the header views, and
 * the join button and publish view are made visible. If a publish was requested before the circle
 * loaded, it is carried out here.
 */
package com.jd.lib.story.fragment.group;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jingdong.common.utils.JDImageUtils;

class StoryCircleFragmentGroup$7 implements Runnable {
    final StoryCircleFragmentGroup fragment;

    StoryCircleFragmentGroup$7(StoryCircleFragmentGroup group) {
        this.fragment = group;
    }

    @Override
    public void run() {
        JDImageUtils.displayImage(this.fragment.circleEntity.getImgUrl(), this.fragment.circleImageView);
        // The name is kept in circleTitle so that the title bar, the header and the editor launch
        // below all use the same value.
        this.fragment.circleTitle = this.fragment.circleEntity.getName();
        this.fragment.btn_titlename.setText(this.fragment.circleTitle);
        this.fragment.circleName.setText(this.fragment.circleTitle);
        this.fragment.circleDescreption.setText(this.fragment.circleEntity.getDescription());
        // A null or empty user count hides the popularity line. Otherwise the line is shown only
        // while the fragment is attached, because getString and the format call need the host
        // activity.
        if(TextUtils.isEmpty(this.fragment.circleEntity.getUserCnt())) {
            this.fragment.circlePopularity.setVisibility(View.GONE);
        } else if(this.fragment.getActivity() != null) {
            this.fragment.circlePopularity.setVisibility(View.VISIBLE);
            if(this.fragment.getActivity() != null) {
                this.fragment.circlePopularity.setText(String.format(this.fragment.getString(R.string.lib_story_topic_parti_count), new Object[]{this.fragment.circleEntity.getUserCnt()}));
            }
        }

        // A false value leaves the button's selected state as it was.
        if(this.fragment.circleEntity.getInCircle()) {
            this.fragment.circleJoinOrQuit.setSelected(true);
        }

        this.fragment.circleJoinOrQuit.setVisibility(View.VISIBLE);
        this.fragment.publishView.setVisibility(View.VISIBLE);
        // The flag is cleared before acting, so one request triggers at most one action. Members
        // open the story editor with mode 3, the circle id and the title, while non-members get
        // the join hint dialog.
        if(this.fragment.mIsReadyToPublish) {
            this.fragment.mIsReadyToPublish = false;
            if(this.fragment.circleEntity.getInCircle()) {
                if(this.fragment.getActivity() instanceof StoryActivityHost) {
                    StoryEditStoryFragment.goActive(this.fragment.getActivity(), 3, this.fragment.circleId, this.fragment.circleTitle, "");
                }
            } else {
                this.fragment.showJoinHintDialog();
            }
        }

    }
}
