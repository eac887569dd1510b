/*
 * Dialog button that joins the circle. It sets mIsReadyToPublish, the flag PublishStoryRunnable
 * later clears, then dismisses the dialog and asks the presenter to join with the "join" action.
 */
package com.jd.lib.story.circle.detail;

import android.view.View;

import com.jingdong.common.ui.JDDialog;

/**
 * @description 加入圈子
 */
final class JoinCircleClickListener implements View.OnClickListener {
    final StoryCircleDetailActivity activity;
    final JDDialog dialog;

    JoinCircleClickListener(StoryCircleDetailActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.mIsReadyToPublish = true;
        dialog.dismiss();
        ((CircleDetailPresenter) activity.getPresenter()).joinOrQuitCircle(activity.circleId, "join");
    }
}
