package com.jd.lib.story.mvp.activity;

import com.jingdong.common.videoplayer.IViewPlayerControl;

/**
 * Closing the player, or its error dialog, takes the player off the screen.
 */
final class PlayerControlListener implements IViewPlayerControl {
    final StoryDetailActivity activity;

    PlayerControlListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void close() {
        activity.onVideoPlayerClosed();
    }

    @Override
    public void dialogClose() {
        // Both paths end the same way, so a player error also removes the player.
        activity.onVideoPlayerClosed();
    }
}
