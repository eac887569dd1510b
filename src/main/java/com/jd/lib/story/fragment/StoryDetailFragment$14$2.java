/*
 * Runnable that shows the network error layout over mDetailListView when the story response has no
 * storyInfo.
 */
package com.jd.lib.story.fragment;

class StoryDetailFragment$14$2 implements Runnable {
    final StoryDetailFragment$14 parent;
    StoryDetailFragment$14$2(StoryDetailFragment$14 parent){

        this.parent=parent;
    }
    public void run() {
        parent.fragment.showNetErrorLayout(parent.fragment.mDetailListView);
    }
}
