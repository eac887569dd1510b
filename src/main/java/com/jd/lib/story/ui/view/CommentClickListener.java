package com.jd.lib.story.ui.view;

import android.view.View;

/**
 * The comment button of a vote panel: closes the panel and hands over to its listener.
 */
final class CommentClickListener implements View.OnClickListener {

    final VoteView voteView;

    CommentClickListener(VoteView voteView) {
        this.voteView = voteView;
    }

    @Override
    public void onClick(View v) {
        if (voteView instanceof VoteCommentView) {
            VoteCommentView view = (VoteCommentView) voteView;
            // Read before hide(), because VoteCommentView.onVoteHidden clears the listener and
            // reading it afterwards would always give null.
            VoteCommentView.Listener listener = view.listener;
            view.hide();
            if (listener != null) {
                listener.onCommentClick();
            }
        }
    }
}
