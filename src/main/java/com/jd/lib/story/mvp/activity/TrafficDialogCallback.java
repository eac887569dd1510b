/*
 * Callback for the video player's traffic dialog for one video item. On cancel it destroys the
 * player, resets curPos to 0, removes the player from the root view, and switches a landscape
 * screen back to portrait. On confirm it shows loading and calls getVideoAdr with the item's vu.
 */
package com.jd.lib.story.mvp.activity;

import android.content.pm.ActivityInfo;

import com.jd.lib.story.entity.VideoItem;
import com.jingdong.common.videoplayer.ITrafficDialog;

final class TrafficDialogCallback implements ITrafficDialog
{
	final StoryDetailActivity activity;
	final VideoItem item;
	TrafficDialogCallback(final StoryDetailActivity activity, final VideoItem item) {
		this.activity = activity;
		this.item = item;
	}
	@Override
	public void cancel() {
		activity.videoPlayer.onDestory();
		activity.curPos = 0;
		activity.mRootViewGroup.removeView(activity.videoPlayer);
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void confirm() {
		activity.videoPlayer.showLoading();
		activity.getVideoAdr(item.vu);
	}

	@Override
	public void onCheckedChanged() {

	}
}
