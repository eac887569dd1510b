package com.jd.lib.story.util;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the floating cart button of the story detail (and its count badge).
 */
public final class ShopCartAnimator {

    private static final long DURATION = 200;

    private ShopCartAnimator() {
    }

    /**
     * Visible at once (callers read the visibility right after), then fades in.
     */
    public static void show(View view) {
        if (view == null) {
            return;
        }
        // Cancels a running fade-out so its end action does not set GONE after this show.
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            // Starts from alpha 0 only when hidden, so showing a view that is already visible does
            // not flicker.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    /**
     * Fades out, then GONE.
     */
    public static void hide(final View view) {
        // A view that is not VISIBLE is left as it is, and no end action is queued.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                // Alpha is restored so that a later plain setVisibility(VISIBLE) shows the view
                // opaque.
                view.setAlpha(1f);
            }
        }).start();
    }

    /**
     * Back to its resting state, visible, without animation (after a failed add to cart).
     */
    public static void reset(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        // Also clears any view Animation, besides the property animator.
        view.clearAnimation();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shares a story page; same as StoryUtils.share.
     */
    public static void share(Activity activity, String title, String text, String imageUrl, String url) {
        StoryUtils.share(activity, title, text, imageUrl, url);
    }
}
