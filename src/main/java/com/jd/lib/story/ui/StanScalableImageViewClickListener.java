/*
 * Defers a tap on StanScalableImageView by 300 ms, so clickCount can still change from further
 * taps before StanScalableImageViewClickRunnable reads it.
 */
package com.jd.lib.story.ui;

import android.view.View;

final class StanScalableImageViewClickListener implements View.OnClickListener {
    final StanScalableImageView view;

    StanScalableImageViewClickListener(final StanScalableImageView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        view.postDelayed(new StanScalableImageViewClickRunnable(this), 300);
    }
}
