/*
 * Click listener that leaves the page by calling the fragment's goBack.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

class StoryMyFragmentGroup$3 implements View.OnClickListener {
    final StoryMyFragmentGroup fragment;

    StoryMyFragmentGroup$3(final StoryMyFragmentGroup fragment) { this.fragment = fragment; }

    public void onClick(final View v) { fragment.goBack(); }
}
