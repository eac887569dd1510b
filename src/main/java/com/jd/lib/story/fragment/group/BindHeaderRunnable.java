/*
 * Runnable run on the UI thread once an origin-tab response carries user info. It binds the header
 * to the group's user and the response's "message" text, then fills the top bar.
 */
package com.jd.lib.story.fragment.group;

import com.jd.framework.json.JDJSONObject;

class BindHeaderRunnable implements Runnable {
    BindHeaderRunnable(StoryListLoadListener listLoadListener, JDJSONObject jsonObject) {
        this.listener = listLoadListener;
        this.jsonObject = jsonObject;
    }

    final JDJSONObject jsonObject;
    final StoryListLoadListener listener;

    @Override
    public void run() {
        this.listener.group.mHeaderView.bindUser(this.listener.group.userInfo, this.jsonObject.optString("message"));
        // Runs after bindUser, once userInfo has been set by the load listener that posted this
        // runnable.
        this.listener.group.initTopBarData();
    }
}
