/*
 * Runnable that calls loadDataFromNetWork on the given ImgSelectFragment with the type captured at
 * construction, so the load can be posted to run later.
 */
package com.jd.lib.story.fragment;

class ImgSelectFragment$10 implements Runnable {
    final int type;
    final ImgSelectFragment fragment;

    ImgSelectFragment$10(ImgSelectFragment imgSelectFragment, int i) {
        this.fragment = imgSelectFragment;
        this.type = i;
    }

    @Override
    public void run() {
        this.fragment.loadDataFromNetWork(this.type);
    }
}
