/*
 * Cancel button of the quit dialog: it dismisses the dialog and logs a cancel tracking event,
 * leaving membership unchanged and posting no event.
 */
package com.jd.lib.story.circle.detail;

import android.view.View;

import com.jingdong.common.ui.JDDialog;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class QuitCancelListener implements View.OnClickListener {
    final CircleDetailAdapter adapter;
    final JDDialog dialog;

    QuitCancelListener(CircleDetailAdapter adapter, JDDialog alertDialog) {
        this.adapter = adapter;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog whether or not the logging succeeds.
        dialog.dismiss();
        // 取消退出添加埋点
        JDMtaUtils.sendCommonData(adapter.context, "StoryCommunity_Quit_Cancel","","","StoryCircleDetailActivity","", "", "", "Story_CommunityDetail","");
    }
}
