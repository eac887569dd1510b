/*
 * Success callback for addFavorite; it hands the finishing step to the host activity's post
 * method.
 */
package com.jd.lib.story.fragment;

class StoryDetailFragment$17$1 implements Runnable {
    final StoryDetailFragment$17 parent;
    StoryDetailFragment$17$1(StoryDetailFragment$17 parent){

        this.parent=parent;
    }
    public void run() {
        parent.activity.post(new StoryDetailFragment$17$1$1(this));
    }
}
