/*
 * Working replacement for the host app's animation helper: the "fly into the cart" animation.
 */
package com.jingdong.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class AnimUtils {

    /** Called when an animation has ended. */
    public interface OnAnimFinishListener {
        void onFinish();
    }

    private AnimUtils() {
    }

    /**
     * Lays flyView (size x size px) over the window centred on start and moves it to end (window
     * coordinates), then removes it. cart is the target view; end already says where it is.
     */
    public static void startAddCarAnim(Activity activity, final View flyView, int[] start, int[] end,
            ImageView cart, final Animation.AnimationListener listener, int size) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = start[0] - size / 2;
        lp.topMargin = start[1] - size / 2;
        decor.addView(flyView, lp);

        TranslateAnimation anim = new TranslateAnimation(0, end[0] - start[0], 0, end[1] - start[1]);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing a view inside its own animation callback is not allowed; post it.
                decor.post(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(flyView);
                    }
                });
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        flyView.startAnimation(anim);
    }
}
