/*
 * Runnable that applies a loaded page to the tab it was created for. A refresh clears that tab's
 * item list, refills it, hands it to the adapter and notifies it. A later page is appended and the
 * adapter only notified. Each adapter is created on first use with the group's activity.
 */
package com.jd.lib.story.fragment.group;

import com.jd.lib.story.adapter.MyStoryAdapter;
import com.jd.lib.story.adapter.StoryRefreshHandler;

import java.util.ArrayList;

class StoryListUpdateRunnable implements Runnable {
    StoryListUpdateRunnable(StoryMyFragmentGroup fragmentGroup, boolean isRefresh, ArrayList circleStoryList) {
        this.group = fragmentGroup;
        this.isRefresh = isRefresh;
        this.circleStoryList = circleStoryList;
        this.pageName = fragmentGroup.currentPageName;
    }

    final String pageName;

    final boolean isRefresh;
    final ArrayList circleStoryList;
    final StoryMyFragmentGroup group;

    @Override
    public void run() {
        // The tab is read when the runnable is created, not when it runs, so switching tabs in
        // between still sends the page to the list it was created for.
        if ("favorite".equals(this.pageName)) {
            if (this.group.mFavoriteAdapter == null) {
                this.group.mFavoriteAdapter = new StoryRefreshHandler(this.group.getActivity());
            }
            if (this.isRefresh) {
                // clear plus addAll keeps the group's list instance, the one handed to
                // setContents, instead of swapping in a new list.
                this.group.favoriteStoryItems.clear();
                this.group.favoriteStoryItems.addAll(this.circleStoryList);
                this.group.mFavoriteAdapter.setContents(this.group.favoriteStoryItems);
                this.group.mFavoriteAdapter.notifyDataSetChanged();
            } else {
                // The append branch never calls setContents, so an adapter created here first
                // receives items only through a refresh.
                this.group.favoriteStoryItems.addAll(this.circleStoryList);
                this.group.mFavoriteAdapter.notifyDataSetChanged();
            }
        } else if (this.group.mOriginAdapter == null) {
            // The origin adapter is created here when missing. After that, its refresh and append
            // steps match the branches below for an existing adapter.
            this.group.mOriginAdapter = new MyStoryAdapter(this.group.getActivity());
            if (this.isRefresh) {
                this.group.originStoryItems.clear();
                this.group.originStoryItems.addAll(this.circleStoryList);
                this.group.mOriginAdapter.setContents(this.group.originStoryItems);
                this.group.mOriginAdapter.notifyDataSetChanged();
                // Only an origin refresh scrolls back to the first row; a favorite refresh keeps
                // the current scroll position.
                this.group.listView.setSelection(0);
                return;
            }
            this.group.originStoryItems.addAll(this.circleStoryList);
            this.group.mOriginAdapter.notifyDataSetChanged();
        } else if (this.isRefresh) {
            this.group.originStoryItems.clear();
            this.group.originStoryItems.addAll(this.circleStoryList);
            this.group.mOriginAdapter.setContents(this.group.originStoryItems);
            this.group.mOriginAdapter.notifyDataSetChanged();
            this.group.listView.setSelection(0);
        } else {
            this.group.originStoryItems.addAll(this.circleStoryList);
            this.group.mOriginAdapter.notifyDataSetChanged();
        }
    }
}
