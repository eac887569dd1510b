/*
 * Runnable that hides the group's empty-list layout; it touches a view, so it must be run on the
 * UI thread.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

class HideNoDataRunnable implements Runnable {
    HideNoDataRunnable(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void run() {
        this.group.noDataLayout.setVisibility(View.GONE);
    }
}
