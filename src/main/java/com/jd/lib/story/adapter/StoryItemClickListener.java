package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.entity.StoryItem;

/**
 * Click listener that jumps to the product detail of the tagged item.
 */
final class StoryItemClickListener implements View.OnClickListener {
    final StoryItemAdapter host;

    StoryItemClickListener(StoryItemAdapter host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view carries its StoryItem as tag. Views without a tag are ignored and no
        // jump happens.
        StoryItem item = (StoryItem) v.getTag();
        if (item != null) {
            host.jumpProductDetail(item);
        }
    }
}
