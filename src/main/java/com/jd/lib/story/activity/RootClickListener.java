/*
 * Closes the soft keyboard when the view it is set on is clicked. It uses that view's window token
 * to address the input method.
 */
package com.jd.lib.story.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap outside the inputs closes the soft keyboard.
 */
final class RootClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    RootClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the hide call is skipped instead of throwing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
