/*
 * Shows a finished bonus on the detail fragment: the bonus button gets its selected background and
 * is disabled, the count label shows the story's bean total, and the row is refreshed.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.R;

class BonusResultRunnable implements Runnable {
    final BonusResultCallback callback;
    BonusResultRunnable(BonusResultCallback callback){

        this.callback=callback;
    }
    public void run() {
        StoryDetailFragment fragment = callback.checkedListener.popupRunnable.clickListener.fragment;
        // A fragment without an activity is detached, and its getResources call would throw, so
        // nothing is touched.
        if (fragment.getActivity() != null) {
            fragment.tv_bonus.setBackgroundResource(R.drawable.lib_story_detail_bonus_select);
            fragment.tv_bonus.setEnabled(false);
            fragment.tv_bonus_count.setText(String.format(fragment.getResources().getString(R.string.lib_story_story_list_bonus_count), "" + fragment.mStoryItem.bonusBeanCount));
            if (fragment.tv_bonus_count.getVisibility() == View.GONE) {
                fragment.tv_bonus_count.setVisibility(View.VISIBLE);
            }
            fragment.refreshItem(fragment.mStoryItem);
        }
    }
}
