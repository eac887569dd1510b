/*
 * Runnable that calls onPraiseOrBonusFinished once the host has posted it after a favorite was
 * added.
 */
package com.jd.lib.story.fragment;

class StoryDetailFragment$17$1$1 implements Runnable {
    final StoryDetailFragment$17$1 parent;
    StoryDetailFragment$17$1$1(StoryDetailFragment$17$1 parent){

        this.parent=parent;
    }
    public void run() {
        parent.parent.fragment.onPraiseOrBonusFinished();

    }
}
