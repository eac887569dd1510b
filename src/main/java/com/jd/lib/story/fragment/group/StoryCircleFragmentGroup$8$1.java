/*
 * Runs on the UI thread after a story page has loaded. A refresh reveals the publish view, the
 * tabs and the list, hides the network error view, ends the pull-to-refresh and runs the
 * fragment's completion callback. A load-more instead resets the footer.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jd.lib.story.ui.MoreView;

class StoryCircleFragmentGroup$8$1 implements Runnable {
    final StoryCircleFragmentGroup$8 listener;

    StoryCircleFragmentGroup$8$1(StoryCircleFragmentGroup$8 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if(this.listener.isRefresh) {
            this.listener.fragment.publishView.setVisibility(View.VISIBLE);
            this.listener.fragment.mTabGroupView.setVisibility(View.VISIBLE);
            this.listener.fragment.netErrorLayout.setVisibility(View.GONE);
            this.listener.fragment.listView.setVisibility(View.VISIBLE);
            this.listener.fragment.listView.stopRefresh();
            this.listener.fragment.onRefreshCompletedRunnable.run();
        } else if(this.listener.fragment.mMoreView != null) {
            // The footer is set to READY and then NONE, which returns it to its idle state.
            this.listener.fragment.mMoreView.setState(MoreView.STATE_READY);
            this.listener.fragment.mMoreView.setState(MoreView.STATE_NONE);
        }

    }
}
