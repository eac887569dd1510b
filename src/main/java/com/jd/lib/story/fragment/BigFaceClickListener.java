/*
 * Forwards each click on the view it is attached to into showImage() on the BigFaceFragment given
 * at construction.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class BigFaceClickListener implements View.OnClickListener {

    final private BigFaceFragment fragment;

    BigFaceClickListener(BigFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showImage();   // 点击
    }
}
