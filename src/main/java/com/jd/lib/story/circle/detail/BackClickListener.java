/*
 * Handles the back button: when mIsInCircle no longer equals isInCircle it sets RESULT_OK before
 * finishing, so the caller gets that result only in this case.
 */
package com.jd.lib.story.circle.detail;

import android.app.Activity;
import android.view.View;

/**
 * @description 关闭页面
 */
final class BackClickListener implements View.OnClickListener {
    final StoryCircleDetailActivity activity;

    BackClickListener(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mIsInCircle != activity.isInCircle) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
