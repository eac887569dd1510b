/*
 * Turns a long press detected by the gesture detector of StanScalableImageView.TouchListener into
 * a long click on its image view.
 */
package com.jd.lib.story.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jingdong.common.utils.Log;

final class StanScalableImageViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final StanScalableImageView.TouchListener owner;

    StanScalableImageViewGestureListener(final StanScalableImageView.TouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onLongPress(final MotionEvent e) {
        // The debug log is written only when Log.D is set.
        if (Log.D) {
            Log.d(StanScalableImageView.TAG, "image long pressed");
        }
        // Fires the view's own long-click listeners.
        owner.imageView.performLongClick();
    }
}
