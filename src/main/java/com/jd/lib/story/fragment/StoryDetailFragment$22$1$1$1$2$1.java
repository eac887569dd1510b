/*
 * Runnable that calls onPraiseOrBonusFinished on the fragment reached through its chain of
 * enclosing callbacks.
 */
package com.jd.lib.story.fragment;

class StoryDetailFragment$22$1$1$1$2$1 implements Runnable {
    final StoryDetailFragment$22$1$1$1$2 parent;
    StoryDetailFragment$22$1$1$1$2$1(StoryDetailFragment$22$1$1$1$2 parent){

        this.parent=parent;
    }
    public void run() {
        parent.parent.parent.parent.parent.fragment.onPraiseOrBonusFinished();
    }
}
