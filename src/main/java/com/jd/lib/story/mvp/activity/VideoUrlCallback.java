/*
 * Passes the video address from a result callback to the detail activity's player, posting to the
 * UI thread so setPlayer runs there whatever thread calls onResult.
 */
package com.jd.lib.story.mvp.activity;

import com.jd.lib.story.util.ResultCallback;

/**
 * Plays the video address once the server has given it.
 */
final class VideoUrlCallback implements ResultCallback {
    final StoryDetailActivity activity;

    VideoUrlCallback(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setPlayer(url);
            }
        });
    }
}
