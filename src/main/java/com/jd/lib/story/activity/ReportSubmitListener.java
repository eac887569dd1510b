package com.jd.lib.story.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * OnClickListener for the report submit button.
 * Builds the selected report text and submits it if not empty.
 */
final class ReportSubmitListener implements View.OnClickListener {
    final StoryReportActivity reportActivity;

    ReportSubmitListener(StoryReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        String reportText = reportActivity.buildType();
        // An empty or null report text means nothing is selected, so no request is sent.
        if (!TextUtils.isEmpty(reportText)) {
            reportActivity.submitReport(reportText);
        }
    }
}
