/*
 * Dismisses the dialog it was built with and does nothing else, so no join request is sent and no
 * tracking event is logged.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jingdong.common.ui.JDDialog;

/**
 * 圈子详情页面、请求加入这个圈子对话框、点击取消实现取消对话框
 */
class CircleDialogDismissListener implements View.OnClickListener {

    final StoryCircleFragmentGroup fragment;
    final JDDialog dialog;

    CircleDialogDismissListener(StoryCircleFragmentGroup fragment, JDDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
