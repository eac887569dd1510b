/*
 * Bridges the comment dialog's send callback to the fragment: sending passes both the comment text
 * and the draft to pubComment.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.ui.view.StoryCommentDialog;

class CommentSendListener implements StoryCommentDialog.SendCallback{
    final StoryDetailFragment fragment;
    CommentSendListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCancle(String draft) {

    }

    @Override
    public void onSend(String comment, String draft) {
        fragment.pubComment(comment,draft);
    }
}
