/*
 * Runnable given to the choice dialog as its action; when run, it copies the captured story's body
 * to the clipboard.
 */
package com.jd.lib.story.adapter;

import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.util.StoryUtils;

final class CopyTextTask implements Runnable {
    final CopyLongClickListener parent;
    final StoryItem item;

    CopyTextTask(CopyLongClickListener longClickListener, StoryItem story) {
        parent = longClickListener;
        item = story;
    }

    @Override
    public final void run() {
        StoryUtils.copyToClipboard(item.body);
    }
}
