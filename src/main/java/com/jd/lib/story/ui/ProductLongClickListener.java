/*
 * On a long press of a product image, shows a choice dialog with a single copy entry. The action
 * for that entry is a SaveImageRunnable that copies the product's image text.
 */
package com.jd.lib.story.ui;

import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.util.StoryUtils;

/**
 * 商品图片的长按事件，用于复制图片文字
 *
 */
final class ProductLongClickListener implements View.OnLongClickListener {
    final Product product;
    final ColumnImgContainer container;

    ProductLongClickListener(final ColumnImgContainer container, final Product product) {
        this.container = container;
        this.product = product;
    }

    @Override
    public final boolean onLongClick(final View v) {
        final Runnable runnable = new SaveImageRunnable(this);
        StoryUtils.showChoiceDialog(container.context, new String[]{container.context.getString(R.string.lib_story_string_copy)},
                runnable);
        // Returning false leaves the long press unconsumed for the view.
        return false;
    }
}
