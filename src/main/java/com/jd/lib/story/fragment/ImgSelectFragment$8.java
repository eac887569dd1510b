/*
 * Runnable that gives a captured list of tip entities to the fragment's adapter when run. An empty
 * list leaves the adapter's current contents untouched.
 */
package com.jd.lib.story.fragment;

import java.util.ArrayList;

class ImgSelectFragment$8 implements Runnable {
    final ArrayList val$tipEntities;
    final ImgSelectFragment fragment;

    ImgSelectFragment$8(ImgSelectFragment imgSelectFragment, ArrayList arrayList) {
        this.fragment = imgSelectFragment;
        this.val$tipEntities = arrayList;
    }

    @Override
    public void run() {
        if (this.val$tipEntities.size() > 0) {
            this.fragment.mAdapter.setContents(this.val$tipEntities);
        }
    }
}
