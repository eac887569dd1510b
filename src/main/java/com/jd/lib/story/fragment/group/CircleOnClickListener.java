package com.jd.lib.story.fragment.group;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.c_2;
import com.jd.lib.story.d.a;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jd.lib.story.g.f;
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
                    // The editor only opens when the host activity is a c_2; other hosts do
                    // nothing here.
                    if (fragment.getActivity() instanceof c_2) {
                        StoryEditStoryFragment.goActive(fragment.getActivity(), 3, fragment.circleId, fragment.circleTitle);
                    }
                } else {
                    // 未加入该圈子，提示信息
                    fragment.showJoinHintDialog();
                }
            } else {
                // 未登录
                ((c_2) fragment.getActivity()).startLogin(new CircleLoginRunnable(this), null);
            }

        } else if (R.id.circle_join_quit == id) {
            // 加入退出该圈子
            ((c_2) fragment.getActivity()).startForCheckLogin(new CircleJoinCheckRunnable(this), null);

        } else if (R.id.rigthBt == id) {
            // 分享
            if (TextUtils.isEmpty(a.c())) {
                // When a.c() is empty the share config is fetched first, and
                // CircleShareConfigListener opens the share once it arrives.
                fragment.getShareStoryConfig();
            } else {
                // The share link is a.c() with the circle id appended; circleEntity must be
                // non-null here.
                f.a(fragment.getActivity(), a.b(), fragment.circleEntity.getDescription(), fragment.circleEntity.getImgUrl(), a.c() + fragment.circleId);
            }
        }
    }
}
