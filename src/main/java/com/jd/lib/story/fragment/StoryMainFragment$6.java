/*
 * Refreshes the topic carousel. It adds the carousel header lazily when MyListFragment allows it,
 * updates the header's visibility, and loads one page per entry in mCommercial with imagePadding.
 */
package com.jd.lib.story.fragment;

import android.widget.LinearLayout;

class StoryMainFragment$6 implements Runnable {
    final StoryMainFragment this$0;

    StoryMainFragment$6(StoryMainFragment storyMainFragment) {
        this.this$0 = storyMainFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (MyListFragment.isAbleToAddLazyHeaderView() && this.this$0.mHeaderView != null) {
            this.this$0.ensureCarouselHeaderView(this.this$0.mHeaderView);
        }
        this.this$0.performCarouselHeaderVisibility();
        this.this$0.topicCarousel.setPageData(this.this$0.mCarouseItemListener, this.this$0.mCommercial.size(), this.this$0.imagePadding);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the carousel spans the width and wraps
        // its height.
        this.this$0.topicCarousel.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    }
}
