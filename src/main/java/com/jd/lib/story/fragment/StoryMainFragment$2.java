/*
 * Posted task that starts the fragment's mAnimation on tv_hint; both must be set before it runs.
 */
package com.jd.lib.story.fragment;

class StoryMainFragment$2 implements Runnable {
    final StoryMainFragment fragment;

    StoryMainFragment$2(StoryMainFragment storyMainFragment) {
        this.fragment = storyMainFragment;
    }

    @Override
    public void run() {
        this.fragment.tv_hint.startAnimation(this.fragment.mAnimation);
    }
}
