/*
 * Copies the image text of the product held by the owning ProductLongClickListener to the
 * clipboard when the copy choice runs.
 */
package com.jd.lib.story.ui;

import com.jd.lib.story.util.StoryUtils;

final class SaveImageRunnable implements Runnable {
    final ProductLongClickListener listener;

    SaveImageRunnable(final ProductLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        StoryUtils.copyToClipboard(listener.product.imgText);
    }
}
