package com.jd.lib.story.fragment;

import com.jd.lib.story.StoryHostActivity;
import com.jd.lib.story.utils.StoryNetworkApi;
import com.jingdong.common.BaseActivity;

/**
 * Toggles praise based on the current isPraise flag of mStoryItem, which must not be null.
 */
class StoryDetailFragment$17 implements Runnable {
    final StoryDetailFragment fragment;
    final StoryHostActivity activity;
    StoryDetailFragment$17(StoryDetailFragment fragment,StoryHostActivity activity){

        this.fragment=fragment;
        this.activity=activity;
    }
    public void run() {
        if (!fragment.mStoryItem.isPraise) {
            StoryNetworkApi.praise((BaseActivity) fragment.getActivity(), fragment.mStoryItem,  new StoryDetailFragment$17$1(this));
        } else {
            StoryNetworkApi.cancelPraise((BaseActivity) fragment.getActivity(), fragment.mStoryItem,  new StoryDetailFragment$17$2(this));
        }
    }
}
