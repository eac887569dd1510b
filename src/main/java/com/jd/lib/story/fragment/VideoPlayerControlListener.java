/*
 * Routes both of the player's close callbacks, close and dialogClose, to
 * fragment.onVideoPlayerClosed. It reaches the fragment through the VideoItemClickListener that
 * created this listener.
 */
package com.jd.lib.story.fragment;

import com.jingdong.common.videoplayer.IViewPlayerControl;

class VideoPlayerControlListener implements IViewPlayerControl{
    final VideoItemClickListener clickListener;
    VideoPlayerControlListener(VideoItemClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void close() {
        clickListener.fragment.onVideoPlayerClosed();
    }

    @Override
    public void dialogClose() {
        clickListener.fragment.onVideoPlayerClosed();
    }
}
