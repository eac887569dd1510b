/*
 * Runnable that swaps the list and tab bar for the network error layout. The extra view passed in
 * is hidden too, but only when the group has an error layout to show in its place.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

class NetErrorRunnable implements Runnable {
    NetErrorRunnable(StoryMyFragmentGroup fragmentGroup, View view) {
        this.group = fragmentGroup;
        this.mainView = view;
    }

    final View mainView;
    final StoryMyFragmentGroup group;

    @Override
    public void run() {
        this.group.listView.setVisibility(View.GONE);
        this.group.mTabGroupView.setVisibility(View.GONE);
        if (this.group.netErrorLayout != null) {
            if (this.mainView != null) {
                this.mainView.setVisibility(View.GONE);
            }
            this.group.netErrorLayout.setVisibility(View.VISIBLE);
        }
    }
}
