package com.jd.lib.story.ui.view;

import android.view.View;

/**
 * The close button of a vote panel hides the panel.
 */
final class CloseClickListener implements View.OnClickListener {

    final VoteView voteView;

    CloseClickListener(VoteView voteView) {
        this.voteView = voteView;
    }

    @Override
    public void onClick(View v) {
        // Hides first, then calls onVoteHidden, so the hook runs on a panel that is already gone.
        voteView.setVisibility(View.GONE);
        voteView.onVoteHidden();
    }
}
