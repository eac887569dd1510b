/*
 * Handles cancel on the quit confirmation dialog: it dismisses the dialog and logs a quit-cancel
 * tracking event. Membership stays unchanged because joinOrDropCircle is not called.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jingdong.common.ui.JDDialog;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 圈子详情页面、请求加入或退出圈子、点击取消实现取消对话框
 */
class CircleQuitCancelListener implements View.OnClickListener {

    final StoryCircleFragmentGroup fragment;
    final JDDialog dialog;

    CircleQuitCancelListener(StoryCircleFragmentGroup fragment, JDDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryCommunity_Quit_Cancel", "", "", fragment, "", "", "", "Story_CommunityDetail", "");
    }
}
