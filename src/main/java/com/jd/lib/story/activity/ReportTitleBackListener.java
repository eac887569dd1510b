/*
 * Closes the report screen when the title bar's back button is pressed, by finishing the activity
 * that owns this listener.
 */
package com.jd.lib.story.activity;

import android.view.View;

import com.jingdong.common.widget.JDCommonTitle;

/**
 * OnTitleClickListener for the report title bar back button.
 */
final class ReportTitleBackListener implements JDCommonTitle.OnTitleClickListener {
    final StoryReportActivity reportActivity;

    ReportTitleBackListener(StoryReportActivity activity) {
        this.reportActivity = activity;
    }

    public final void onBackClicked(View view) {
        reportActivity.finish();
    }
}
