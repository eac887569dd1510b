/*
 * Confirm button of the quit dialog. It dismisses the dialog, logs a quit tracking event, and
 * posts a StoryEvent of type "drop" with the circle id on the default EventBus. The quit itself is
 * left to a subscriber of that event.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.entity.StoryEvent;
import android.os.Bundle;
import android.view.View;

import com.jingdong.common.ui.JDDialog;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import de.greenrobot.event.EventBus;

final class QuitConfirmListener implements View.OnClickListener {
    final CircleDetailAdapter adapter;
    final JDDialog dialog;
    /**
     * Captured when the dialog is built from the adapter's circleId, so it identifies the circle
     * shown when the dialog was opened.
     */
    final String circleId;

    QuitConfirmListener(CircleDetailAdapter adapter, JDDialog alertDialog, String circleId) {
        this.adapter = adapter;
        dialog = alertDialog;
        this.circleId = circleId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // 点击退出添加埋点
        JDMtaUtils.sendCommonData(adapter.context, "StoryCommunity_Quit","","","StoryCircleDetailActivity","", "", "", "Story_CommunityDetail","");
        
        // Same event name as the join path in CircleJoinQuitListener; subscribers tell the two
        // apart by the "type" extra.
        StoryEvent event = new StoryEvent("story_circle_join_or_quit");
        Bundle bundle = new Bundle();
        bundle.putString("id", circleId);
        bundle.putString("type", "drop");
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }
}
