package com.jd.lib.story.ui.view;

import android.view.View;

/**
 * Send button of the comment panel: hands the typed text to the panel.
 */
final class SendClickListener implements View.OnClickListener {
    final CommentView commentView;

    SendClickListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        // The text is passed as typed, with no trimming or empty check here.
        commentView.onCommentSend(commentView.editText.getText().toString());
    }
}
