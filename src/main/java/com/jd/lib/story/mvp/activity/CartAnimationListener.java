package com.jd.lib.story.mvp.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jd.lib.story.R;

/**
 * When the product has flown into the cart, the badge shows the new count with a short pulse.
 */
final class CartAnimationListener implements Animation.AnimationListener {
    final StoryDetailActivity activity;

    CartAnimationListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The count changes only when the fly-in ends, so the badge updates as the product lands.
        activity.showCartCount();
        // cartCount must exist by now; it pulses after its text is set.
        activity.cartCount.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.add_shoppingcar_anim));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
