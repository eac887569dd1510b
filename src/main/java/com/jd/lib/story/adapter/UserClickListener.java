/*
 * Click handler that passes the StoryItem tagged on the clicked view to
 * StoryItemAdapter.openUserPage, which opens the publisher's page and logs the click. A view with
 * no story tag is ignored.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.entity.StoryItem;

final class UserClickListener implements View.OnClickListener {
    final StoryItemAdapter adapter;

    UserClickListener(StoryItemAdapter storyItemAdapter) {
        adapter = storyItemAdapter;
    }

    @Override
    public final void onClick(View view) {
        StoryItem item = (StoryItem) view.getTag();
        if (item != null) {
            StoryItemAdapter.openUserPage(adapter, item);
        }
    }
}
