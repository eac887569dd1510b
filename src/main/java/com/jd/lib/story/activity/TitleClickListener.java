package com.jd.lib.story.activity;

import android.view.View;

import com.jingdong.common.widget.JDCommonTitle;

/**
 * Back in the sign-up title bar closes the form.
 */
final class TitleClickListener implements JDCommonTitle.OnTitleClickListener {

    final SignUpActivity activity;

    TitleClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClicked(View backView) {
        // No setResult here, so closing this way does not itself report RESULT_OK.
        activity.finish();
    }
}
