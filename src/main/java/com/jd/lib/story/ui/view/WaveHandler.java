package com.jd.lib.story.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Drives the wave of a {@link WaveView}: each message draws one frame and schedules the next,
 * until the view is hidden.
 */
final class WaveHandler extends Handler {
    private final WeakReference<WaveView> viewRef;

    WaveHandler(WaveView view) {
        // Uses the main looper, so frames run on the UI thread whichever thread creates the
        // handler.
        super(Looper.getMainLooper());
        // Weak, so a pending message does not keep the view alive. A collected view ends the loop.
        viewRef = new WeakReference<WaveView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        WaveView view = viewRef.get();
        if (view == null) {
            return;
        }
        if (view.hidden) {
            // A hidden view stops the loop; the next progress update starts from a flat wave.
            WaveView.stopAnimating(view);
            WaveView.resetWave(view);
            view.hidden = false;
        } else {
            WaveView.animateStep(view);
        }
    }
}
