/*
 * Click listener that passes every click to gobackEdit on the ImgSelectFragment given to its
 * constructor.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class ImgSelectFragment$1 implements View.OnClickListener {
    final ImgSelectFragment fragment;

    ImgSelectFragment$1(ImgSelectFragment imgSelectFragment) {
        this.fragment = imgSelectFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.gobackEdit();
    }
}
