/*
 * Click handler that forwards every click to the owning story group's goBack; it holds nothing but
 * that group reference.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void onClick(View v) {
        this.group.goBack();
    }
}
