/*
 * Handles the join or quit button on the circle header. If the captured CircleInfo says the user
 * is in the circle, it shows a confirmation dialog whose buttons are wired to QuitCancelListener
 * and QuitConfirmListener. Otherwise it logs a join tracking event and posts a join StoryEvent on
 * the default EventBus. This class changes no membership state itself; that is left to whichever
 * subscriber handles the event.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.entity.StoryEvent;
import android.os.Bundle;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.circle.detail.entity.CircleInfo;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import de.greenrobot.event.EventBus;

// join or quit click listener
final class CircleJoinQuitListener implements View.OnClickListener {
    final CircleInfo circleInfo;
    final CircleDetailAdapter adapter;

    CircleJoinQuitListener(CircleDetailAdapter adapter, CircleInfo circleInfo) {
        this.adapter = adapter;
        this.circleInfo = circleInfo;
    }

    @Override
    public void onClick(View v) {
        //退出
        if (circleInfo.getInCircle()) {
            // The dialog title is formatted with the circle name; the negative button cancels and
            // the positive button confirms quitting.
            JDDialog alertDialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(adapter.context,
                    String.format(adapter.context.getString(R.string.lib_story_circle_quit_dialog_title), circleInfo.name),
                    adapter.context.getString(R.string.lib_story_cancel),
                    adapter.context.getString(R.string.lib_story_quit)
            );

            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.negButton.setOnClickListener(new QuitCancelListener(adapter, alertDialog));
            // The circle id comes from the adapter rather than from circleInfo.
            alertDialog.posButton.setOnClickListener(new QuitConfirmListener(adapter, alertDialog, adapter.circleId));
            alertDialog.show();

        }
        //加入
        else {

            // 点击加入添加埋点
            JDMtaUtils.sendCommonData(adapter.context, "StoryCommunity_Join","","","StoryCircleDetailActivity","", "", "","Story_CommunityDetail","");

            // The event carries the adapter's circle id and type "join"; the quit path uses the
            // same event name with type "drop".
            StoryEvent event = new StoryEvent("story_circle_join_or_quit");
            Bundle bundle = new Bundle();
            bundle.putString("id", adapter.circleId);
            bundle.putString("type", "join");
            event.extras = bundle;
            EventBus.getDefault().post(event);
        }
    }
}
