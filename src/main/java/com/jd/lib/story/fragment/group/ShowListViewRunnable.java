/*
 * Runnable posted by the load listener after a successful response. It hides the network error
 * layout if there is one and shows the list and tab bar again, undoing what NetErrorRunnable hid.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

class ShowListViewRunnable implements Runnable {
    ShowListViewRunnable(StoryListLoadListener listLoadListener) {
        this.listener = listLoadListener;
    }

    final StoryListLoadListener listener;

    @Override
    public void run() {
        if (this.listener.group.netErrorLayout != null) {
            this.listener.group.netErrorLayout.setVisibility(View.GONE);
        }
        this.listener.group.listView.setVisibility(View.VISIBLE);
        this.listener.group.mTabGroupView.setVisibility(View.VISIBLE);
    }
}
