/*
 * Holds a report text and calls the activity's submitReport with it whenever this Runnable is run.
 */
package com.jd.lib.story.activity;

/**
 * Runnable to submit a report text.
 */
final class SubmitReportRunnable implements Runnable {
    final StoryReportActivity reportActivity;
    final String reportText;

    SubmitReportRunnable(StoryReportActivity activity, String text) {
        this.reportActivity = activity;
        this.reportText = text;
    }

    @Override
    public final void run() {
        reportActivity.submitReport(reportText);
    }
}
