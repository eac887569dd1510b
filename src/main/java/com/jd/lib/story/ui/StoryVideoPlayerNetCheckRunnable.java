/*
 * Posted after the delay thread's wait: it shows the player's network error layout when no network
 * is available, and otherwise starts playback.
 */
package com.jd.lib.story.ui;

import com.jingdong.jdsdk.utils.NetUtils;

final class StoryVideoPlayerNetCheckRunnable implements Runnable {

    final StoryVideoPlayerDelayThread thread;
    StoryVideoPlayerNetCheckRunnable(StoryVideoPlayerDelayThread delayThread) {
        thread = delayThread;
    }

    @Override
    public final void run() {
        if (!NetUtils.isNetworkAvailable()) {
            thread.player.showNetErrorlayout();
        } else
            thread.player.start();
    }
}
