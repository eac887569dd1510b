/*
 * Passes every click to StoryUtils.onPlusLabelClick with the header's context and the clicked
 * view; the header supplies only the context.
 */
package com.jd.lib.story.ui;

import android.view.View;

import com.jd.lib.story.util.StoryUtils;

final class MyStoryHeaderClickListener implements View.OnClickListener {

    final MyStoryHeader header;
    MyStoryHeaderClickListener(MyStoryHeader header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        StoryUtils.onPlusLabelClick(header.getContext(), v);
    }
}
