/*
 * Sends the sign-up form once when the confirm dialog's button is tapped. The activity's
 * isSubmitting flag is set before the request starts, so later taps do nothing and leave the
 * dialog open. The dialog is cancelled only after a submit.
 */
package com.jd.lib.story.activity;

import android.view.View;

import com.jd.lib.story.request.SignUpRequest;
import com.jingdong.common.ui.JDDialog;

final class SignUpConfirmListener implements View.OnClickListener {
    final SignUpActivity signUpActivity;
    final JDDialog confirmDialog;

    SignUpConfirmListener(SignUpActivity activity, JDDialog dialog) {
        signUpActivity = activity;
        confirmDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!signUpActivity.isSubmitting) {
            signUpActivity.isSubmitting = true;
            SignUpRequest submitTask = new SignUpRequest(signUpActivity.getThisActivity());
            submitTask.setListener(signUpActivity.listener);
            submitTask.submit(signUpActivity.createSignUpInfo(), signUpActivity.topicId);
            confirmDialog.cancel();
        }
    }
}
