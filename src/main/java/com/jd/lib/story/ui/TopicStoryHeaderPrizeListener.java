/*
 * Handles the end of the prize-winner request. It parses users from the response JSON and, when at
 * least one user exists and the header still has a context, sends the dialog update through
 * runOnUiThread. An empty or null response is dropped without notice.
 */
package com.jd.lib.story.ui;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.entity.User;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import java.util.ArrayList;

final class TopicStoryHeaderPrizeListener implements HttpGroup.OnEndListener {

    final TopicStoryHeader header;
    TopicStoryHeaderPrizeListener(TopicStoryHeader header) {
        this.header = header;
    }

    public final void onEnd(HttpResponse httpResponse) {
        JDJSONObject jsonObject = httpResponse.getFastJsonObject();
        if (jsonObject != null) {
            ArrayList<User> prizeUserList = User.parsePrizeUrser(jsonObject);
            // header.context must be a BaseActivity for the runOnUiThread call below.
            if (prizeUserList != null && prizeUserList.size() > 0
                    && header.context != null) {
                ((BaseActivity) header.context).runOnUiThread(new TopicStoryHeaderPrizeUpdateRunnable(this, prizeUserList));
            }
        }
    }
}
