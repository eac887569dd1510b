/*
 * Forwards the comment dialog's show event to fragment.commentDialog.onDialogShown, so
 * commentDialog must already be assigned when the dialog appears.
 */
package com.jd.lib.story.fragment;

import android.content.DialogInterface;

class CommentShowListener implements DialogInterface.OnShowListener {
    final StoryDetailFragment fragment;

    CommentShowListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onShow(DialogInterface dialog) {
        fragment.commentDialog.onDialogShown();
    }
}
