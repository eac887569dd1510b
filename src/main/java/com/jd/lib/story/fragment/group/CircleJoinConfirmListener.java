/*
 * Confirms the join prompt. mIsReadyToPublish is set before the join call so that
 * CircleJoinOrQuitResultRunnable opens the story editor for this circle after a successful join.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jingdong.common.ui.JDDialog;

/**
 * 圈子详情页面、请求加入这个圈子对话框、点击确定实现加入圈子
 */
class CircleJoinConfirmListener implements View.OnClickListener {

    final StoryCircleFragmentGroup fragment;
    final JDDialog dialog;

    CircleJoinConfirmListener(StoryCircleFragmentGroup fragment, JDDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.mIsReadyToPublish = true;
        dialog.dismiss();
        fragment.joinOrDropCircle("join");
    }
}
