package com.jd.lib.story.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class ImgSelectFragment$4 implements TextWatcher {
    final ImgSelectFragment this$0;

    ImgSelectFragment$4(ImgSelectFragment imgSelectFragment) {
        this.this$0 = imgSelectFragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            this.this$0.changSearchViewState(1);
            if (this.this$0.mCurState == 2 || this.this$0.mCurState == 3) {
                this.this$0.changeGroupViewState(3, false);
            }
        } else {
            this.this$0.changSearchViewState(0);
        }
    }
}
