package com.jd.lib.story.ui.view;

import android.animation.ValueAnimator;

/**
 * A ring that shows the support side's share as an angle, grown by an animator.
 */
public interface AngleSetter extends ValueAnimator.AnimatorUpdateListener {

    /**
     * Angle of the support side, set from the animator's updates.
     */
    void setSupportAngle(float angle);
}
