/*
 * Runnable that shows the empty-list layout with an image chosen from the current tab and from
 * whether the page is the user's own. Exactly one of the two image views is made visible: the
 * own-page view for one's own page and the other-user view otherwise.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jd.lib.story.R;

class ShowNoDataRunnable implements Runnable {
    ShowNoDataRunnable(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void run() {
        // currentPageName must not be null, because equals is called on it; any name other than
        // "favorite" is treated as the origin tab.
        if (this.group.currentPageName.equals("favorite")) {
            // Own page with no favorites: the own-page image shows the no-favorite picture, and
            // the other-user image is hidden.
            if (this.group.isSelfPage) {
                this.group.img_noData.setVisibility(View.VISIBLE);
                this.group.img_noData.setImageResource(R.drawable.lib_story_my_nofavorite);
                this.group.img_otherNoData.setVisibility(View.GONE);
            } else {
                this.group.img_noData.setVisibility(View.GONE);
                this.group.img_otherNoData.setImageResource(R.drawable.lib_story_my_other_nodata);
                this.group.img_otherNoData.setVisibility(View.VISIBLE);
            }
        } else if (this.group.isSelfPage) {
            this.group.img_noData.setVisibility(View.VISIBLE);
            this.group.img_noData.setImageResource(R.drawable.lib_story_my_nostory);
            this.group.img_otherNoData.setVisibility(View.GONE);
        } else {
            this.group.img_noData.setVisibility(View.GONE);
            this.group.img_otherNoData.setImageResource(R.drawable.lib_story_my_other_nostory);
            this.group.img_otherNoData.setVisibility(View.VISIBLE);
        }
        this.group.noDataLayout.setVisibility(View.VISIBLE);
    }
}
