/*
 * Closes the hosting activity when the back control is tapped; if the fragment is detached,
 * getActivity() is null and the tap does nothing.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

/**
 * 圈子详情页面、返回事件
 */
class CircleBackListener implements View.OnClickListener {

    final StoryCircleFragmentGroup fragment;

    CircleBackListener(StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
