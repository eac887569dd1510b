/*
 * Runs the player's deferred UI work by message code: 1 hides, 2 refreshes progress, 3 shows the
 * error dialog, and other codes are ignored.
 */
package com.jd.lib.story.ui;

import android.os.Handler;
import android.os.Message;

import com.jingdong.common.utils.Log;

final class StoryVideoPlayerHandler extends Handler {

    final StoryVideoPlayer player;
    StoryVideoPlayerHandler(StoryVideoPlayer storyVideoPlayer) {
        super();
        player = storyVideoPlayer;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (Log.D) Log.d("VideoPlayer", "handler   " + msg.what);
        switch (msg.what) {
            case 1:
                player.hide();
                break;
            case 2:
                // setProgress获取滚动条的当前进度
                int pos = player.setProgress();
                // Reschedules itself to land on the next whole second of playback. At pos 2350 the
                // delay is 1000 - 350 = 650 ms. The loop stops once the video is not playing.
                if (player.mVideoView.isPlaying())
                    sendMessageDelayed(obtainMessage(2), 1000 - (pos % 1000));
                break;
            case 3:
                player.showErrorDialog();
                break;
            default:
                break;
        }
    }
}
