/*
 * Pull-to-refresh listener that reloads the current tab from its first page by asking the group
 * for a refresh load, which replaces that tab's items.
 */
package com.jd.lib.story.fragment.group;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    PullRefreshListener(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        this.group.getCircleStoryList(true);
    }
}
