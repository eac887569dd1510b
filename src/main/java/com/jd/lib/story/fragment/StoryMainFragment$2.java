package com.jd.lib.story.fragment;

class StoryMainFragment$2 implements Runnable {
    final StoryMainFragment this$0;

    StoryMainFragment$2(StoryMainFragment storyMainFragment) {
        this.this$0 = storyMainFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Restarts the hint animation on the hint text.
        this.this$0.tv_hint.startAnimation(this.this$0.mAnimation);
    }
}
