/*
 * Dialog button handler that first dismisses the dialog, then hands the stored runnable to the
 * host activity's post.
 */
package com.jd.lib.story.fragment;

import android.content.DialogInterface;

import com.jd.lib.story.StoryActivityHost;

class StoryDetailFragment$19 implements DialogInterface.OnClickListener {
    final StoryDetailFragment fragment;
    final Runnable runnable;
    StoryDetailFragment$19(StoryDetailFragment fragment,Runnable runnable){

        this.fragment=fragment;
        this.runnable=runnable;
    }
    public void onClick(DialogInterface dialogInterface, int i) {
        // The cast below requires the fragment's activity to be a StoryActivityHost.
        dialogInterface.dismiss();
        ((StoryActivityHost) fragment.getActivity()).post(runnable);
    }
}
