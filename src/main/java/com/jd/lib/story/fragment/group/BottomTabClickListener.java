/*
 * Routes clicks on the story home's bottom tabs to the owning fragment group. Most tabs switch the
 * group's fragment from its current id to a tab constant, while publish opens the story editor
 * instead. Each matched tab also logs a named click event.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.fragment.StoryEditFragment;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * 底部tab的点击事件
 */
class BottomTabClickListener implements View.OnClickListener {
    /**
     * The current tab id and the title bar are read from the group at click time.
     */
    final StoryHomeFragmentGroup group;

    BottomTabClickListener(StoryHomeFragmentGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Home and topic set a new title only while an activity is attached, and circle keeps the
        // title already shown.
        if (v.getId() == R.id.tv_home) {
            if (group.getActivity() != null) {
                group.setTitle(group.titlebar, group.getString(R.string.lib_story_story));
            }
            group.switchFragment(group.currentId, StoryHomeFragmentGroup.NAVIGATION_HOME);
            JDMtaUtils.onClick(group.getActivity(), "Story_Selected", StoryHomeFragmentGroup.class.getName());
        } else if (v.getId() == R.id.tv_circle) {
            group.switchFragment(group.currentId, StoryHomeFragmentGroup.NAVIGATION_CIRCLE);
            JDMtaUtils.onClick(group.getActivity(), "Story_Community_List", StoryHomeFragmentGroup.class.getName());
        } else if (v.getId() == R.id.tv_publish) {
            // Publish state is cleared before the editor opens, and the current tab stays as it
            // is.
            group.clearPublishState();
            StoryEditFragment.goActiveForResult(group.getActivity(), 0, "", "", 7467);
            JDMtaUtils.onClick(group.getActivity(), "Story_tellStory", StoryHomeFragmentGroup.class.getName());
        } else if (v.getId() == R.id.tv_my) {
            ((StoryActivityHost) group.getActivity()).startForCheckLogin(new Runnable() {
                @Override
                public void run() {
                    group.switchFragment(group.currentId, StoryHomeFragmentGroup.NAVIGATION_MY);
                    JDMtaUtils.onClick(group.getActivity(), "Own_Icon", StoryHomeFragmentGroup.class.getName());
                }
            }, null);
        } else if (v.getId() == R.id.tv_topic) {
            if (group.getActivity() != null) {
                group.setTitle(group.titlebar, group.getString(R.string.lib_story_topic));
            }
            group.switchFragment(group.currentId, StoryHomeFragmentGroup.NAVIGATION_TOPIC);
            JDMtaUtils.onClick(group.getActivity(), "Story_Activity", StoryHomeFragmentGroup.class.getName());
        }
    }
}
