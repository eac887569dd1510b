/*
 * Background thread that waits 2000 ms, then posts a network check to the player's handler, so the
 * check runs on that handler's thread.
 */
package com.jd.lib.story.ui;

final class StoryVideoPlayerDelayThread extends Thread {

    final StoryVideoPlayer player;
    StoryVideoPlayerDelayThread(StoryVideoPlayer videoPlayer) {
        super();
        player = videoPlayer;
    }

    @Override
    public final void run() {
        super.run();
        try {
            sleep(2000);
        } catch (InterruptedException e) {
            // An interrupt only shortens the wait; the check is still posted.
            e.printStackTrace();
        }
        player.mHandler.post(new StoryVideoPlayerNetCheckRunnable(this));
    }
}
