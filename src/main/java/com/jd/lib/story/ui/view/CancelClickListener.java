package com.jd.lib.story.ui.view;

import android.view.View;

/**
 * Cancel button of the comment panel: hands the draft to the panel.
 */
final class CancelClickListener implements View.OnClickListener {
    final CommentView commentView;

    CancelClickListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        // Passes the current text, possibly empty, to the panel as the draft.
        commentView.onCommentCancel(commentView.editText.getText().toString());
    }
}
