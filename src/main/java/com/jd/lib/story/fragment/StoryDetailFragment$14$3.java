/*
 * Runnable that shows the network error layout over mDetailListView after the story request fails.
 */
package com.jd.lib.story.fragment;

class StoryDetailFragment$14$3 implements Runnable {
    final StoryDetailFragment$14 parent;
    StoryDetailFragment$14$3(StoryDetailFragment$14 parent){

        this.parent=parent;
    }
    public void run() {
        parent.fragment.showNetErrorLayout(parent.fragment.mDetailListView);
    }
}
