package com.jd.lib.story.fragment;

import android.view.View;

class ImgSelectFragment$7 implements View.OnClickListener {
    final ImgSelectFragment this$0;

    ImgSelectFragment$7(ImgSelectFragment imgSelectFragment) {
        this.this$0 = imgSelectFragment;
    }

    @Override
    public void onClick(View view) {
        // Clear button; clearing the text then goes through the text watcher.
        this.this$0.mSearchTextView.setText("");
    }
}
