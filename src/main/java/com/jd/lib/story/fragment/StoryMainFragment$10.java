/*
 * Deferred task that builds the circle carousel once the circle list is known. It sizes the
 * carousel by the circle count, loads pageCount pages starting at page 0, then shows the circle
 * container in the header.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.R;
import com.jingdong.jdsdk.utils.DPIUtil;

class StoryMainFragment$10 implements Runnable {
    final StoryMainFragment this$0;
    final int val$pageCount;

    StoryMainFragment$10(StoryMainFragment storyMainFragment, int i) {
        this.this$0 = storyMainFragment;
        this.val$pageCount = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The size argument is 137dp converted to pixels when there are fewer than 5 circles (for
        // example 4), and 250dp for 5 or more.
        this.this$0.circleCarousel.initCarousel(this.this$0.getActivity(), null, this.this$0.userCircles.size() < 5 ? DPIUtil.dip2px(137.0F) : DPIUtil.dip2px(250.0F), 3, this.this$0.onHaveNewNoticeListner);
        this.this$0.circleCarousel.setPageData(this.this$0.mCircleItemListener, this.val$pageCount, 0);
        if (this.this$0.mHeaderView != null) {
            // 0 is View.VISIBLE. The header may not exist yet, so the container is only shown when
            // mHeaderView is set.
            this.this$0.mHeaderView.findViewById(R.id.story_circle_parent_container).setVisibility(0);
        }
    }
}
