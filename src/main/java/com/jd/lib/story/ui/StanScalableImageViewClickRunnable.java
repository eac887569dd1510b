/*
 * Runs 300 ms after a tap on StanScalableImageView and closes the hosting Activity when exactly
 * one click was counted.
 */
package com.jd.lib.story.ui;

import android.app.Activity;

import com.jingdong.common.utils.Log;

final class StanScalableImageViewClickRunnable implements Runnable {
    final StanScalableImageViewClickListener listener;

    StanScalableImageViewClickRunnable(final StanScalableImageViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Log.i(StanScalableImageView.TAG, "onTouch() -> single click event trigger -> mClickCount: "
                + listener.view.clickCount);
        // Any count other than 1, such as 2 for a double tap, leaves the screen open, and so does
        // a context that is not an Activity.
        if (listener.view.clickCount == 1 && listener.view.context != null && (listener.view.context instanceof Activity)) {
            ((Activity) listener.view.context).finish();
        }
    }
}
