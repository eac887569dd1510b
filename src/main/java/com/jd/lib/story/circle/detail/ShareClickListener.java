/*
 * Shares the circle when the share button is clicked. The share URL comes from the CircleShareInfo
 * stored as a tag on btn_share. The title and text fall back to string resources when the circle's
 * name or description is empty.
 */
package com.jd.lib.story.circle.detail;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.circle.detail.entity.CircleShareInfo;
import com.jd.lib.story.util.StoryUtils;

/**
 * @description 分享圈子
 */
final class ShareClickListener implements View.OnClickListener {
    final StoryCircleDetailActivity activity;

    ShareClickListener(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view do nothing.
        if (v.getId() == R.id.btn_share) {
            CircleShareInfo shareInfoEntry = (CircleShareInfo) activity.btn_share.getTag(R.id.lib_story_key_story_circle_share);
            String circleName = activity.circleName;
            String circleDescription = activity.circleDescription;
            if (TextUtils.isEmpty(circleName)) {
                circleName = activity.getApplicationContext().getResources().getString(R.string.lib_story_circle_share_title);
            }
            if (TextUtils.isEmpty(circleDescription)) {
                circleDescription = activity.getApplicationContext().getResources().getString(R.string.lib_story_circle_share_content);
            }
            // This change to the activity field lasts. After one share, circleImgUrl stays empty
            // for anything that reads it later.
            activity.circleImgUrl = ""; // 分享时不带图片
            StoryUtils.share(activity, circleName, circleDescription, activity.circleImgUrl, shareInfoEntry.URL);
        }
    }
}
