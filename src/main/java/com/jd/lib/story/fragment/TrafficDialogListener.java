/*
 * Answers the dialog that VideoItemClickListener shows before playback on a non-Wi-Fi network when
 * the reminder preference is on. Confirming starts loading the video's address, and cancelling
 * takes the player back down.
 */
package com.jd.lib.story.fragment;

import android.content.pm.ActivityInfo;

import com.jd.lib.story.entity.VideoItem;
import com.jingdong.common.videoplayer.ITrafficDialog;

class TrafficDialogListener implements ITrafficDialog{
    final VideoItemClickListener clickListener;
    final VideoItem videoItem;

    TrafficDialogListener(VideoItemClickListener clickListener, VideoItem videoItem){
        this.clickListener = clickListener;
        this.videoItem = videoItem;
    }
    public void onCheckedChanged() {

    }

    public void cancel() {

        // Cancel stops the player, resets curPos to 0 and detaches the player from mRootViewGroup.
        // The player object stays in fragment.videoPlayer, so a later tap reuses it.
        clickListener.fragment.videoPlayer.onDestory();
        clickListener.fragment.curPos = 0;
        clickListener.fragment.mRootViewGroup.removeView(clickListener.fragment.videoPlayer);
        // Only a landscape request is switched back to portrait; other orientations are left
        // alone.
        if (clickListener.fragment.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            clickListener.fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    public void confirm() {
        // Same steps as the direct path in VideoItemClickListener, using the VideoItem this dialog
        // was created for.
        clickListener.fragment.videoPlayer.showLoading();
        clickListener.fragment.getVideoAdr(videoItem.vu);
    }
}
