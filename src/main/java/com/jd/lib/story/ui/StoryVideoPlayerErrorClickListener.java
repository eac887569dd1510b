/*
 * Dismisses the player's error dialog. It then finishes the hosting activity when there is no
 * view-player control, or lets that control close the dialog.
 */
package com.jd.lib.story.ui;

import android.app.Activity;
import android.view.View;

final class StoryVideoPlayerErrorClickListener implements View.OnClickListener {

    final StoryVideoPlayer player;
    StoryVideoPlayerErrorClickListener(StoryVideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public final void onClick(View v) {
        player.errorDialog.dismiss();
        // Without a control, mContext must be an Activity for this cast.
        if (player.iViewPlayerControl == null)
            ((Activity) player.mContext).finish();
        else
            player.iViewPlayerControl.dialogClose();
    }
}
