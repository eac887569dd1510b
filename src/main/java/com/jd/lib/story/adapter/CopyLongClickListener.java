/*
 * Handles a long press on a story body. It reads the StoryItem tagged on the pressed view and,
 * when the body has text, shows a one-option choice dialog whose action is a CopyTextTask for that
 * story.
 */
package com.jd.lib.story.adapter;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.util.StoryUtils;

/**
 * 长按文字事件
 */
final class CopyLongClickListener implements View.OnLongClickListener {
    final StoryItemAdapter adapter;

    CopyLongClickListener(StoryItemAdapter storyItemAdapter) {
        adapter = storyItemAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        StoryItem story = (StoryItem) view.getTag();
        if (!TextUtils.isEmpty(story.body)) {
            CopyTextTask copyTextTask = new CopyTextTask(this, story);
            StoryUtils.showChoiceDialog(adapter.mContext, new String[]{adapter.mContext.getString(R.string.lib_story_string_copy)}, copyTextTask);
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
