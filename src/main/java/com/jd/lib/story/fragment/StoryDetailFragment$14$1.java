/*
 * Runnable, run on the UI thread after story details arrive, that calls initData.
 */
package com.jd.lib.story.fragment;

class StoryDetailFragment$14$1 implements Runnable {
    final StoryDetailFragment$14 parent;
    StoryDetailFragment$14$1(StoryDetailFragment$14 parent){

        this.parent=parent;
    }
    public void run() {
        parent.fragment.initData();
    }
}
