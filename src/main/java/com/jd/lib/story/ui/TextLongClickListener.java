/*
 * Shows a dialog with a single copy choice on a long press; picking it puts the product text on
 * the clipboard.
 */
package com.jd.lib.story.ui;

import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.util.StoryUtils;

/**
 * 文本的长按事件，用于复制文本
 */
final class TextLongClickListener implements View.OnLongClickListener {
    final Product product;
    final ColumnImgContainer container;

    TextLongClickListener(final ColumnImgContainer container, final Product product) {
        this.container = container;
        this.product = product;
    }

    @Override
    public final boolean onLongClick(final View v) {
        StoryUtils.showChoiceDialog(container.context, new String[]{container.context.getString(R.string.lib_story_string_copy)},
                new Runnable() {
                    @Override
                    public void run() {
                        StoryUtils.copyToClipboard(product.text);
                    }
                });
        // Returns false, so the long press is reported as not consumed and the view's own
        // long-press handling can still run.
        return false;
    }
}
