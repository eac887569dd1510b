/*
 * Click listener that clears the fragment's search text by setting it to an empty string.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class ImgSelectFragment$7 implements View.OnClickListener {
    final ImgSelectFragment fragment;

    ImgSelectFragment$7(ImgSelectFragment imgSelectFragment) {
        this.fragment = imgSelectFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mSearchTextView.setText("");
    }
}
