/*
 * Deferred launch used by launchFragmentAfterLogin. When the host's login check runs it, the
 * fragment starts StoryContainerActivity for a result.
 */
package com.jd.lib.story;

import android.content.Intent;
import android.support.v4.app.Fragment;

final class FragmentLaunchRunnable implements Runnable {
    final Fragment fragment;
    final Class targetClass;
    final Intent intent;
    final int requestCode;

    FragmentLaunchRunnable(Fragment fragment, Class targetClass, Intent intent) {
        this.fragment = fragment;
        this.targetClass = targetClass;
        this.intent = intent;
        // The fragment's result arrives under request code 7463, not the 7460 that
        // FragmentLoginCallback uses.
        this.requestCode = 7463;
    }

    @Override
    public final void run() {
        StoryNavigator.startStoryContainerForFragmentResult(this.fragment, this.targetClass, this.intent, this.requestCode);
    }
}
