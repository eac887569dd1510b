package com.jd.lib.story.fragment.group;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 圈子详情页面、点击视图响应事件
 */
class CircleOnClickListener implements View.OnClickListener {
    /**
     * Shared fragment; the login and join-check runnables reach the fragment through this field.
     */
    final StoryCircleFragmentGroup fragment;

    CircleOnClickListener(final StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.lib_story_scroll_to_top == id) {
            // Toggling stack-from-bottom on and then off makes the list jump back to its first
            // item; if the flag is already set, only the reset runs.
            if (!fragment.listView.isStackFromBottom()) {
                fragment.listView.setStackFromBottom(true);
            }
            fragment.listView.setStackFromBottom(false);
        } else if (R.id.lib_story_circle_publish_view == id) {
            // 发布
            JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryCommunity_TellStory", "", "", fragment, "", "", "", "Story_CommunityDetail", "");
            // Publishing needs a login and membership of the circle; a non-member gets the join
            // hint dialog instead.
            if (LoginUserBase.hasLogin()) {
                if (fragment.circleEntity != null && fragment.circleEntity.getInCircle()) {
                    // The editor only opens when the host activity is a StoryActivityHost; other hosts do
                    // nothing here.
                    if (fragment.getActivity() instanceof StoryActivityHost) {
                        StoryEditStoryFragment.goActive(fragment.getActivity(), 3, fragment.circleId, fragment.circleTitle, "");
                    }
                } else {
                    // 未加入该圈子，提示信息
                    fragment.showJoinHintDialog();
                }
            } else {
                // 未登录
                ((StoryActivityHost) fragment.getActivity()).startLogin(new CircleLoginRunnable(this), null);
            }

        } else if (R.id.circle_join_quit == id) {
            // 加入退出该圈子
            ((StoryActivityHost) fragment.getActivity()).startForCheckLogin(new CircleJoinCheckRunnable(this), null);

        } else if (R.id.rigthBt == id && fragment.circleEntity != null) {
            // 分享
            if (TextUtils.isEmpty(MessageCounter.getShareConfig())) {
                // When getShareConfig() is empty the share config is fetched first, and
                // CircleShareConfigListener opens the share once it arrives.
                fragment.getShareStoryConfig();
            } else {
                // The share link is getShareConfig() with the circle id appended; the circle has
                // loaded by now.
                StoryUtils.share(fragment.getActivity(), MessageCounter.getShareTitle(), fragment.circleEntity.getDescription(), fragment.circleEntity.getImgUrl(), MessageCounter.getShareConfig() + fragment.circleId);
            }
        }
    }
}
