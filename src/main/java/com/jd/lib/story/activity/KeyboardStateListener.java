package com.jd.lib.story.activity;

import android.view.View;

import com.jd.lib.story.ui.view.KeyboardListenRelativeLayout;

/**
 * Hides the submit button while the soft keyboard is up, so it does not ride on the keyboard.
 */
final class KeyboardStateListener implements KeyboardListenRelativeLayout.KeyboardListener {

    final SignUpActivity activity;

    KeyboardStateListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {
        // GONE gives up the button's space as well, and onKeyboardHidden restores it.
        activity.submitBtn.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHidden() {
        activity.submitBtn.setVisibility(View.VISIBLE);
    }
}
