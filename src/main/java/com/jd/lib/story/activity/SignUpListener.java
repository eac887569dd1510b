package com.jd.lib.story.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.lib.story.R;
import com.jd.lib.story.listener.ListenerCallback;
import com.jingdong.jdsdk.widget.ToastUtils;

/**
 * Result of the sign-up submit: success returns RESULT_OK to the topic page, failure keeps the
 * form open for another try.
 */
final class SignUpListener implements ListenerCallback {

    final SignUpActivity activity;

    SignUpListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        // Cleared on both outcomes so that another submit can start.
        activity.isSubmitting = false;
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.longToast(message);
        }
        // The caller sees RESULT_OK only after a successful sign-up.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        activity.isSubmitting = false;
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.longToast(message);
        } else {
            // An empty server message falls back to the local failure text, so a failure never
            // passes silently.
            ToastUtils.longToast(R.string.lib_story_signup_submit_fail);
        }
    }
}
