/*
 * Retry handler that requests the current tab's list again as a non-refresh load, so the result is
 * appended to the items already held, not swapped in for them.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    RetryClickListener(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void onClick(View view) {
        this.group.getCircleStoryList(false);
    }
}
