/*
 * Fills the report activity's reason list from the server reply and shows it in the grid. It falls
 * back to the activity's local data when the reply is not a success or carries no reasons.
 */
package com.jd.lib.story.activity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

/**
 * HTTP listener that loads the report reason list, falling back to local data.
 */
final class ReportLoadListener implements HttpGroup.OnCommonListener {
    final StoryReportActivity reportActivity;

    ReportLoadListener(StoryReportActivity activity) {
        this.reportActivity = activity;
    }

    public final void onEnd(HttpResponse response) {
        JDJSONObject jSONObject = response.getFastJsonObject();
        String storyCode = StoryJsonUtils.getString(jSONObject, "storyCode");
        // TextUtils.equals treats a missing code (null) as unequal, so that case takes the local
        // path like any non-zero code.
        if (TextUtils.equals("0", storyCode)) {
            JDJSONArray messageList = StoryJsonUtils.getJSONArray(jSONObject, "reportMessageList");
            // Reasons are appended to items rather than replacing it, and each entry is read as a
            // string with optString.
            for (int i = 0; i < messageList.size(); i++) {
                reportActivity.items.add(messageList.optString(i));
            }
            if (reportActivity.items.size() > 0) {
                reportActivity.setDataForGridView();
            } else {
                reportActivity.setLocalDate();
            }
        } else {
            reportActivity.setLocalDate();
        }
    }

    /**
     * A failed request also falls back to the local data.
     */
    public final void onError(HttpError error) {
        reportActivity.setLocalDate();
    }

    public final void onReady(HttpGroup.HttpSettingParams params) {
    }
}
