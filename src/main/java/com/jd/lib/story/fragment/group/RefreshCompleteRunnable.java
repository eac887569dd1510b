package com.jd.lib.story.fragment.group;

/**
 * Ends the pull-to-refresh animation, runs the group's completion hook and resets the footer.
 */
class RefreshCompleteRunnable implements Runnable {
    RefreshCompleteRunnable(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void run() {
        this.group.listView.onRefreshComplete();
        this.group.onRefrshCompletedRunnable.run();
        if (this.group.mMoreView != null) {
            // State 0 then 5 puts the footer back into its idle state after loading.
            this.group.mMoreView.setState(0);
            this.group.mMoreView.setState(5);
        }
    }
}
