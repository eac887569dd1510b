/*
 * Passed to startForCheckLogin by the join/quit control. A member gets the quit confirmation
 * dialog, while a non-member, or a page whose circleEntity has not loaded, joins at once and logs
 * a join event. This direct join leaves mIsReadyToPublish unset, so no editor opens afterwards.
 */
package com.jd.lib.story.fragment.group;

import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 圈子详情页面、加入或退出圈子、检查选择
 */
class CircleJoinCheckRunnable implements Runnable {

    final CircleOnClickListener parent;

    CircleJoinCheckRunnable(final CircleOnClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // 加入与退出该圈子
        if (parent.fragment.circleEntity != null && parent.fragment.circleEntity.getInCircle()) {
            // 退出该圈子
            parent.fragment.showQuitHintDialog();
        } else {
            // 加入该圈子
            parent.fragment.joinOrDropCircle("join");
            JDMtaUtils.sendCommonData(parent.fragment.getActivity(), "StoryCommunity_Join", "", "", parent.fragment, "", "", "", "Story_CommunityDetail", "");
        }
    }
}
