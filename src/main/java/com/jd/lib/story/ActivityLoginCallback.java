/*
 * Receives the result of a login-and-access check started for an activity. It posts the result to
 * the host, where ActivityLoginResultRunnable either opens the story container or shows the
 * message.
 */
package com.jd.lib.story;

import android.content.Intent;

import com.jd.lib.story.user.UserHelper;

final class ActivityLoginCallback implements UserHelper.UserCallback {
    final StoryActivityHost activity;
    final Class targetClass;
    final Intent intent;

    ActivityLoginCallback(StoryActivityHost activity, Class targetClass, Intent intent) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.intent = intent;
    }

    @Override
    public final void onResult(boolean success, String message) {
        this.activity.post(new ActivityLoginResultRunnable(this, success, message));
    }
}
