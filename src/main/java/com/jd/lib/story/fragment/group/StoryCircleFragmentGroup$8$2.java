package com.jd.lib.story.fragment.group;

/**
 * UI-thread follow-up for a failed request: stops the list's refresh state and resets the footer,
 * leaving the current contents shown.
 */
class StoryCircleFragmentGroup$8$2 implements Runnable {
    final StoryCircleFragmentGroup$8 listener;

    StoryCircleFragmentGroup$8$2(StoryCircleFragmentGroup$8 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.this$0.listView.stopRefresh();
        this.listener.this$0.onRefreshCompletedRunnable.run();
        if(this.listener.this$0.mMoreView != null) {
            this.listener.this$0.mMoreView.setState(0);
            this.listener.this$0.mMoreView.setState(5);
        }

    }
}
