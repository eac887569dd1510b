/*
 * Fragment-side counterpart of ActivityLoginCallback. It keeps the host, fragment, target class
 * and intent until the login-and-access check answers. It then posts a FragmentLoginResultRunnable
 * to the host to act on the result.
 */
package com.jd.lib.story;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jd.lib.story.user.UserHelper;

final class FragmentLoginCallback implements UserHelper.UserCallback
{
  final StoryActivityHost activity;
  final Fragment fragment;
  final Class targetClass;
  final Intent intent;
  final int requestCode;

  FragmentLoginCallback(StoryActivityHost activity, Fragment fragment, Class targetClass, Intent intent)
  {
    this.activity = activity;
    this.fragment = fragment;
    this.targetClass = targetClass;
    this.intent = intent;
    // The container's result reaches the fragment under request code 7460.
    this.requestCode = 7460;
  }

  @Override
  public final void onResult(boolean success, String message)
  {
    this.activity.post(new FragmentLoginResultRunnable(this, success, message));
  }
}
