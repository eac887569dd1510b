/*
 * Acts on a posted login result. On success it starts StoryContainerActivity with the stored
 * target class and intent; on failure it shows the callback's message as a toast through the host.
 */
package com.jd.lib.story;

import android.app.Activity;
import android.content.Context;

import com.jd.lib.story.util.ToastHelper;

final class ActivityLoginResultRunnable implements Runnable {
    final ActivityLoginCallback owner;
    final boolean success;
    final String message;

    ActivityLoginResultRunnable(ActivityLoginCallback owner, boolean success, String message) {
        this.owner = owner;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.success) {
            // The host is cast to Activity, so the StoryActivityHost given to the callback must be
            // an Activity.
            StoryNavigator.startStoryContainer((Context) (Activity) this.owner.activity, this.owner.targetClass, this.owner.intent);
            return;
        }
        ToastHelper.postToast(this.owner.activity, this.message);
    }
}
