package com.jd.lib.story.fragment;

/**
 * Ends the list's loading state after a successful comment fetch.
 */
class StoryDetailFragment$15$2 implements Runnable {
    final StoryDetailFragment$15 parent;
    StoryDetailFragment$15$2(StoryDetailFragment$15 parent){

        this.parent=parent;
    }
    public void run() {
        parent.fragment.mDetailListView.stopRefresh();
    }
}
