package com.jd.lib.story.fragment;

import android.view.View;

/**
 * Back button handler that returns to the edit screen.
 */
class ImgSelectFragment$1 implements View.OnClickListener {
    final ImgSelectFragment this$0;

    ImgSelectFragment$1(ImgSelectFragment imgSelectFragment) {
        this.this$0 = imgSelectFragment;
    }

    @Override
    public void onClick(View view) {
        this.this$0.gobackEdit();
    }
}
