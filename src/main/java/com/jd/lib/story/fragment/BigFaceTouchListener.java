/*
 * Touch listener that returns true for every MotionEvent, so the view it is set on consumes each
 * touch it receives.
 */
package com.jd.lib.story.fragment;

import android.view.MotionEvent;
import android.view.View;

class BigFaceTouchListener implements View.OnTouchListener {

    final private BigFaceFragment fragment;

    BigFaceTouchListener(BigFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;    // 消耗onTouch事件
    }
}
