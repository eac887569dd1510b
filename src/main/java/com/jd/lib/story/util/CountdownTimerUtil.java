package com.jd.lib.story.util;

import com.jingdong.jdsdk.utils.MyCountdownTimer;

/**
 * Counts a span down second by second and reports the rest as {hours, minutes, seconds}.
 */
public class CountdownTimerUtil {

    /**
     * Called on the main thread on each tick and once at the end.
     */
    public interface TimerListener {
        boolean finish(MyCountdownTimer timer, long finishedTime, int type);

        void changed(MyCountdownTimer timer, long millisUntilFinished, long[] timeAry, int type);
    }

    private MyCountdownTimer timer;

    /**
     * Starts counting restTime milliseconds down; a running count is cancelled first.
     */
    public void start(final long restTime, final TimerListener listener) {
        // Only one count runs at a time; the old timer is cancelled so it stops ticking into its
        // listener.
        cancel();
        timer = new MyCountdownTimer(restTime, 1000, 0) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits whole seconds and drops the leftover millis. For example, 3725000 ms is
                // 3725 s, giving {1, 2, 5}.
                long seconds = millisUntilFinished / 1000;
                listener.changed(this, millisUntilFinished,
                        new long[]{seconds / 3600, seconds / 60 % 60, seconds % 60}, getType());
            }

            @Override
            public void onFinish() {
                // Reports the full span the count started with, not the time elapsed.
                listener.finish(this, restTime, getType());
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
