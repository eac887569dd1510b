package com.jd.lib.story.fragment.group;

import com.jd.lib.story.ui.MoreView;

/**
 * Ends the pull-to-refresh animation, runs the group's completion hook and sets the footer to
 * the current tab's has-more flag.
 */
class RefreshCompleteRunnable implements Runnable {
    RefreshCompleteRunnable(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void run() {
        this.group.listView.stopRefresh();
        this.group.onRefrshCompletedRunnable.run();
        if (this.group.mMoreView != null) {
            boolean hasMore = "favorite".equals(this.group.currentPageName)
                    ? this.group.mFavoriteHasMore : this.group.mOriginHasMore;
            this.group.mMoreView.setState(hasMore ? MoreView.STATE_READY : MoreView.STATE_NONE);
        }
    }
}
