/*
 * Passes a tap on a story row's plus label to StoryUtils.onPlusLabelClick, together with the
 * owning adapter's context and the tapped view.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.util.StoryUtils;

final class PlusLabelClickListener implements View.OnClickListener {
    final StoryListAdapter owner;

    PlusLabelClickListener(StoryListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        StoryUtils.onPlusLabelClick(owner.context, view);
    }
}
