/*
 * Runs after a bonus was given. It switches the bonus button to its selected, disabled look, shows
 * the bonus bean count and refreshes the story item.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.R;

class StoryDetailFragment$22$1$1$1$1 implements Runnable {
    final StoryDetailFragment$22$1$1$1 parent;
    StoryDetailFragment$22$1$1$1$1(StoryDetailFragment$22$1$1$1 parent){

        this.parent=parent;
    }
    public void run() {
        // getResources needs an attached fragment, so nothing is touched once the activity is
        // gone.
        if (parent.parent.parent.parent.fragment.getActivity() != null) {
            parent.parent.parent.parent.fragment.tv_bonus.setBackgroundResource(R.drawable.lib_story_detail_bonus_select);
            parent.parent.parent.parent.fragment.tv_bonus.setEnabled(false);
            // The count is turned into a string for the format argument.
            parent.parent.parent.parent.fragment.tv_bonus_count.setText(String.format(parent.parent.parent.parent.fragment.getResources().getString(R.string.lib_story_story_list_bonus_count), "" + parent.parent.parent.parent.fragment.mStoryItem.bonusBeanCount));
            // The count view is made visible only if it was GONE.
            if (parent.parent.parent.parent.fragment.tv_bonus_count.getVisibility() == View.GONE) {
                parent.parent.parent.parent.fragment.tv_bonus_count.setVisibility(View.VISIBLE);
            }
            parent.parent.parent.parent.fragment.refreshItem(parent.parent.parent.parent.fragment.mStoryItem);
        }
    }
}
