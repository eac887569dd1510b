/*
 * Scroll listener that drives the header and the scroll-to-top button from the first visible row.
 * It also starts loading the next page of the current tab when the end of the list is in view and
 * that tab still has more.
 */
package com.jd.lib.story.fragment.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    ListScrollListener(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean currentHasMore;
        this.group.updateHeader(firstVisibleItem);
        // The button appears once the first visible row is index 3 or later, meaning rows 0 to 2
        // have scrolled off.
        if (firstVisibleItem >= 3) {
            this.group.mScrollToTop.setVisibility(View.VISIBLE);
        } else {
            this.group.mScrollToTop.setVisibility(View.GONE);
        }
        // load the next page once the end of the list is reached
        if (visibleItemCount + firstVisibleItem >= totalItemCount - 1) {
            // For example, 20 rows with 5 visible from row 14 gives 19 >= 19 and reaches here.
            // Each tab keeps its own has-more flag, and any page name other than "favorite" uses
            // the origin flag.
            if (TextUtils.equals("favorite", this.group.currentPageName)) {
                currentHasMore = this.group.mFavoriteHasMore;
            } else {
                currentHasMore = this.group.mOriginHasMore;
            }
            if (currentHasMore) {
                // No request is made while the footer is missing or in state 1, so scroll events
                // during that state start no further loads.
                if (this.group.mMoreView != null && this.group.mMoreView.getState() != 1) {
                    this.group.getCircleStoryList(false);
                }
            }
        }
    }
}
