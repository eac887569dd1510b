/*
 * Handles confirm on the quit dialog: it dismisses the dialog, logs the quit event, then calls
 * joinOrDropCircle with "drop". CircleJoinOrQuitResultRunnable handles that type as a quit because
 * it is not "join".
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jingdong.common.ui.JDDialog;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 圈子详情页面、请求加入或退出圈子、点击确定实现退出圈子
 */
class CircleQuitConfirmListener implements View.OnClickListener {
    final StoryCircleFragmentGroup fragment;
    final JDDialog dialog;

    CircleQuitConfirmListener(StoryCircleFragmentGroup fragment, JDDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryCommunity_Quit", "", "", fragment, "", "", "", "Story_CommunityDetail", "");
        fragment.joinOrDropCircle("drop");
    }
}
