/*
 * Runs on the host after a fragment's login check. On success the stored fragment starts
 * StoryContainerActivity for a result; on failure the message is toasted through the host.
 */
package com.jd.lib.story;

import com.jd.lib.story.util.ToastHelper;

final class FragmentLoginResultRunnable implements Runnable
{
  final FragmentLoginCallback owner;
  final boolean success;
  final String message;

  FragmentLoginResultRunnable(FragmentLoginCallback owner, boolean success, String message)
  {
    this.owner = owner;
    this.success = success;
    this.message = message;
  }

  @Override
  public final void run()
  {
    if (this.success)
    {
      // Nothing starts if the fragment is null or has lost its activity, because
      // startStoryContainerForFragmentResult checks both.
      StoryNavigator.startStoryContainerForFragmentResult(this.owner.fragment, this.owner.targetClass, this.owner.intent, this.owner.requestCode);
      return;
    }
    ToastHelper.postToast(this.owner.activity, this.message);
  }
}
