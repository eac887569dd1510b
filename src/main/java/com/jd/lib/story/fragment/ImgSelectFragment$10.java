package com.jd.lib.story.fragment;

/**
 * Deferred network load for the given type, posted to run later.
 */
class ImgSelectFragment$10 implements Runnable {
    final int type;
    final ImgSelectFragment this$0;

    ImgSelectFragment$10(ImgSelectFragment imgSelectFragment, int i) {
        this.this$0 = imgSelectFragment;
        this.type = i;
    }

    @Override
    public void run() {
        this.this$0.loadDataFromNetWork(this.type);
    }
}
