/*
 * Routes the reply to one report submission, together with its reason text, to the activity's
 * parseResponse. Success and failure both go there, so a single method handles both outcomes.
 */
package com.jd.lib.story.activity;

import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

/**
 * HTTP listener that passes the response (also on error) to the activity's parseResponse.
 */
final class ReportResponseListener implements HttpGroup.OnCommonListener {
    final StoryReportActivity reportActivity;
    final String reportItem;

    ReportResponseListener(StoryReportActivity activity, String item) {
        this.reportActivity = activity;
        this.reportItem = item;
    }

    public final void onEnd(HttpResponse response) {
        reportActivity.parseResponse(response, reportItem);
    }

    public final void onError(HttpError error) {
        // On failure, the response object held by the error is passed on in place of the one onEnd
        // would receive.
        HttpResponse httpResponse = error.getHttpResponse();
        reportActivity.parseResponse(httpResponse, reportItem);
    }

    public final void onReady(HttpGroup.HttpSettingParams params) {
    }
}
