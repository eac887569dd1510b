/*
 * Forwards the comment dialog's dismiss event to fragment.commentDialog.onDialogDismissed.
 * commentDialog must be non-null by the time the dialog is dismissed.
 */
package com.jd.lib.story.fragment;

import android.content.DialogInterface;

class CommentDismissListener implements DialogInterface.OnDismissListener {
    final StoryDetailFragment fragment;

    CommentDismissListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.commentDialog.onDialogDismissed();
    }
}
