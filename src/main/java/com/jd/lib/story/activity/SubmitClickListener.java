package com.jd.lib.story.activity;

import android.view.View;

/**
 * Submit checks the form and then asks for confirmation, since a user signs up only once.
 */
final class SubmitClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    SubmitClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If the check fails, no dialog opens, and nothing is sent until the user confirms.
        if (activity.checkIsStandard()) {
            activity.createSubmitDialog().show();
        }
    }
}
