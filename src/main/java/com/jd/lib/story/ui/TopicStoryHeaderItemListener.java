package com.jd.lib.story.ui;

import android.view.View;

import com.jd.lib.story.ui.view.CarouselCallbacks;

/**
 * Fills carousel items through the header. Item clicks are ignored on purpose.
 */
final class TopicStoryHeaderItemListener implements CarouselCallbacks.CarouselItemListener {

    final TopicStoryHeader header;
    TopicStoryHeaderItemListener(TopicStoryHeader header) {
        this.header = header;
    }

    @Override
    public final void onViewItemInit(View convertView, int position) {
        header.setViewItemData(convertView, position);
    }

    @Override
    public final void onViewItemClick(View convertView, int position) {

    }
}
