/*
 * Serves as the carousel's data source: each item view the CarouselAdapter initialises is passed,
 * with its position, to the header's bindPrizePage to be filled in.
 */
package com.jd.lib.story.ui;

import android.view.View;

import com.jd.lib.story.ui.view.CarouselAdapter;

final class TopicStoryHeaderItemListener implements CarouselAdapter.DataSource {

    final TopicStoryHeader header;
    TopicStoryHeaderItemListener(TopicStoryHeader header) {
        this.header = header;
    }

    @Override
    public final void onViewItemInit(View convertView, int position) {
        header.bindPrizePage(convertView, position);
    }

    @Override
    public final void onViewItemClick(View convertView, int position) {

    }
}
