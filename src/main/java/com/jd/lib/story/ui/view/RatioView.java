package com.jd.lib.story.ui.view;

import android.animation.ValueAnimator;

/**
 * A bar that shows the support/oppose ratio, grown by an animator.
 */
public interface RatioView extends ValueAnimator.AnimatorUpdateListener {
}
