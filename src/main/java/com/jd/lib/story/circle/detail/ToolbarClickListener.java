/*
 * Handles the scroll-to-top and publish buttons. Scroll-to-top jumps the list to position 0.
 * Publish sends an analytics hit, then acts on state. A logged-in member opens the editor at once.
 * A logged-in non-member sees the join hint. Someone not logged in goes through login, with
 * PublishAfterLoginRunnable run afterwards.
 */
package com.jd.lib.story.circle.detail;

import android.view.View;

import com.jd.lib.story.R;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * @description 回到顶部及发布故事按钮
 */
final class ToolbarClickListener implements View.OnClickListener {
    final StoryCircleDetailActivity activity;

    ToolbarClickListener(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.lib_story_scroll_to_top == id) { // 回到顶部
            activity.refreshView.scrollToPosition(0);
        } else if (R.id.lib_story_circle_publish_view == id) { // 发布故事
            JDMtaUtils.sendCommonData(activity, "StoryCommunity_TellStory", "", "", activity, "", "",
                    "", "Story_CommunityDetail", "");

            if (LoginUserBase.hasLogin()) {
                if (activity.mIsInCircle) { // 已加入圈子
                    new PublishStoryRunnable(activity).run();
                } else {
                    activity.showJoinHintDialog();
                }
            } else {
                // The runnable holds this listener and reaches the activity through its activity
                // field.
                LoginUserHelper.getInstance().executeLoginRunnable(activity, new PublishAfterLoginRunnable(this));
            }
        }
    }
}
