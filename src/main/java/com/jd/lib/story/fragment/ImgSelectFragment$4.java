/*
 * Watches the search box text. Non-empty text switches the search view to state 1 and, while the
 * fragment is in state 2 or 3, moves the group view to state 3. Empty text switches the search
 * view back to state 0.
 */
package com.jd.lib.story.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class ImgSelectFragment$4 implements TextWatcher {
    final ImgSelectFragment fragment;

    ImgSelectFragment$4(ImgSelectFragment imgSelectFragment) {
        this.fragment = imgSelectFragment;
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
            this.fragment.changSearchViewState(1);
            // In other states, such as 4 after a search is submitted with Enter, typing updates
            // only the search view.
            if (this.fragment.mCurState == 2 || this.fragment.mCurState == 3) {
                this.fragment.changeGroupViewState(3, false);
            }
        } else {
            this.fragment.changSearchViewState(0);
        }
    }
}
