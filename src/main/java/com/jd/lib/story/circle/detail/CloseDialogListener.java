/*
 * Click handler that only dismisses the dialog it was built with. The click never touches the
 * stored activity.
 */
package com.jd.lib.story.circle.detail;

import android.view.View;

import com.jingdong.common.ui.JDDialog;

/**
 * @description 关闭弹窗
 */
final class CloseDialogListener implements View.OnClickListener {
    final StoryCircleDetailActivity activity;
    final JDDialog dialog;

    CloseDialogListener(StoryCircleDetailActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
