/*
 * Click handler that just dismisses its dialog. The stored activity is not used by the click, so
 * it behaves the same as CloseDialogListener.
 */
package com.jd.lib.story.circle.detail;

import android.view.View;

import com.jingdong.common.ui.JDDialog;

/**
 * @description 隐藏弹窗
 */
final class DismissDialogListener implements View.OnClickListener {
    final StoryCircleDetailActivity activity;
    final JDDialog dialog;

    DismissDialogListener(StoryCircleDetailActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
