package com.jd.lib.story.fragment.group;

import android.view.View;

/**
 * UI-thread follow-up for a successful story page response.
 */
class StoryCircleFragmentGroup$8$1 implements Runnable {
    final StoryCircleFragmentGroup$8 listener;

    StoryCircleFragmentGroup$8$1(StoryCircleFragmentGroup$8 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A refresh restores the list and header views that an earlier network error may have
        // hidden. A load-more instead resets the footer view.
        if(this.listener.isRefresh) {
            this.listener.this$0.publishView.setVisibility(View.VISIBLE);
            this.listener.this$0.mTabGroupView.setVisibility(View.VISIBLE);
            this.listener.this$0.netErrorLayout.setVisibility(View.GONE);
            this.listener.this$0.listView.setVisibility(View.VISIBLE);
            this.listener.this$0.listView.stopRefresh();
            this.listener.this$0.onRefreshCompletedRunnable.run();
        } else if(this.listener.this$0.mMoreView != null) {
            this.listener.this$0.mMoreView.setState(0);
            this.listener.this$0.mMoreView.setState(5);
        }

    }
}
