/*
 * Touch listener that moves the group view to state 2 when a touch ends (ACTION_UP, value 1). It
 * always returns false, so the view still handles the event itself.
 */
package com.jd.lib.story.fragment;

import android.view.MotionEvent;
import android.view.View;

class ImgSelectFragment$5 implements View.OnTouchListener {
    final ImgSelectFragment fragment;

    ImgSelectFragment$5(ImgSelectFragment imgSelectFragment) {
        this.fragment = imgSelectFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1) {
            this.fragment.changeGroupViewState(2, false);
            return false;
        }
        return false;
    }
}
