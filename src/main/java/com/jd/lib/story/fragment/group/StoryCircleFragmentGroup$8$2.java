/*
 * Runs on the UI thread after a failed story request. It ends the pull-to-refresh, runs the
 * completion callback and resets the footer to idle, whether the request was a refresh or a
 * load-more.
 */
package com.jd.lib.story.fragment.group;

import com.jd.lib.story.ui.MoreView;

class StoryCircleFragmentGroup$8$2 implements Runnable {
    final StoryCircleFragmentGroup$8 listener;

    StoryCircleFragmentGroup$8$2(StoryCircleFragmentGroup$8 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.listView.stopRefresh();
        this.listener.fragment.onRefreshCompletedRunnable.run();
        if(this.listener.fragment.mMoreView != null) {
            this.listener.fragment.mMoreView.setState(MoreView.STATE_READY);
            this.listener.fragment.mMoreView.setState(MoreView.STATE_NONE);
        }

    }
}
