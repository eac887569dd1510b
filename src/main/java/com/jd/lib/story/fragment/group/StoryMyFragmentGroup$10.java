/*
 * Applies one loaded page of stories to the list of the current tab, which is read when the
 * runnable runs rather than when the response arrived. With first set, the tab list is emptied and
 * refilled, handed to the adapter with setContents and redrawn. Otherwise the page is appended to
 * the same list and the adapter is only notified.
 */
package com.jd.lib.story.fragment.group;

import com.jd.lib.story.b.c;
import com.jd.lib.story.b.g;

import java.util.ArrayList;

class StoryMyFragmentGroup$10 implements Runnable
{
    final StoryMyFragmentGroup fragment;
    final boolean first;
    final ArrayList circleStoryList;

    StoryMyFragmentGroup$10(final StoryMyFragmentGroup fragment, final boolean first, final ArrayList circleStoryList) {
        this.fragment = fragment;
        this.first = first;
        this.circleStoryList = circleStoryList;
    }
    
    @Override
    public void run() {
        if (this.fragment.currentPageName.equals("favorite")) {
            if (this.fragment.mFavoriteAdapter == null) {
                // Created with the fragment's activity when the field is still null, so the update
                // below always has an adapter to notify.
                this.fragment.mFavoriteAdapter = new c(this.fragment.getActivity());
            }
            if (this.first) {
                this.fragment.favoriteStoryItems.clear();
                this.fragment.favoriteStoryItems.addAll(this.circleStoryList);
                this.fragment.mFavoriteAdapter.setContents(this.fragment.favoriteStoryItems);
                this.fragment.mFavoriteAdapter.notifyDataSetChanged();
            }
            else {
                this.fragment.favoriteStoryItems.addAll(this.circleStoryList);
                this.fragment.mFavoriteAdapter.notifyDataSetChanged();
            }
        }
        else {
            if (this.fragment.mOriginAdapter == null) {
                this.fragment.mOriginAdapter = new g(this.fragment.getActivity());
            }
            if (this.first) {
                this.fragment.originStoryItems.clear();
                this.fragment.originStoryItems.addAll(this.circleStoryList);
                this.fragment.mOriginAdapter.setContents(this.fragment.originStoryItems);
                this.fragment.mOriginAdapter.notifyDataSetChanged();
                // Only the origin tab resets the list position after a first load.
                this.fragment.listView.setSelection(0);
            }
            else {
                this.fragment.originStoryItems.addAll(this.circleStoryList);
                this.fragment.mOriginAdapter.notifyDataSetChanged();
            }
        }
    }
}
