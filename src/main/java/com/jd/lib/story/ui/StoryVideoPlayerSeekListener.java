/*
 * Turns user drags on the seek bar into video seeks, and pauses the player's message-driven
 * progress refresh (code 2) and auto-hide (code 1) while the user drags. Progress is read as
 * thousandths of the duration. The target is limited to the buffered part, and a seek to the end
 * shows the restart state instead.
 */
package com.jd.lib.story.ui;

import android.widget.SeekBar;

import com.jingdong.common.utils.Log;

final class StoryVideoPlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    final StoryVideoPlayer player;
    StoryVideoPlayerSeekListener(StoryVideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (!fromuser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = player.mVideoView.getDuration();
        if (duration > 0) {
            // 进度 = 秒数/总数
            long newposition = duration * progress / 1000L;
            // Progress is read as thousandths: duration 60000 ms at progress 250 gives 15000 ms.
            // The buffer percentage 40 gives 24000 ms.
            long bufferposition =  player.mVideoView.getBufferPercentage()  * duration /100L;
            if (Log.D) Log.d("VideoPlayer", "  总时间 " + duration + "   进度 " + newposition + "   缓冲 " + bufferposition);
            // Targets within one second of the end snap to the end, so 59500 of 60000 becomes
            // 60000.
            if (duration - newposition < 1000)
                newposition = duration;
            // When both the target and the buffer are at the end, controls are disabled while the
            // video is resumed, then paused, and the restart view is shown.
            if (newposition >= duration && bufferposition >= duration) {
                player.optEnable(false);
                player.mVideoView.resume();
                player.mVideoView.pause();
                player.showRestart();
                player.optEnable(true);
            } else if (newposition >= duration && bufferposition < duration) {
                // 设置到缓冲结束位置
                player.mVideoView.seekTo((int)bufferposition);
            } else {
                player.mVideoView.seekTo((int) newposition);
            }
            if (player.mPlayTime != null) {
                player.mPlayTime.setText(player.stringForTime((int) newposition));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        // We're in trick play mode
        player.mHandler.removeMessages(2);
        // Cancels any pending refresh and auto-hide so neither acts during the drag.
        player.mHandler.removeMessages(1);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        // Releasing at the maximum leaves both stopped. Otherwise progress refreshes at once and
        // the controls hide after 3000 ms.
        if (bar.getProgress() != bar.getMax()) {
            player.setProgress();
            // 触发2
            player.mHandler.sendEmptyMessage(2);
            // 触发1
            player.mHandler.sendMessageDelayed(player.mHandler.obtainMessage(1), 3000);
        }
    }
}
