package com.jd.lib.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vote result panel of the PK screen; its comment button hands over to the listener.
 */
public class VoteCommentView extends VoteView {

    /**
     * Called when the user taps the comment button of the panel.
     */
    public interface Listener {
        void onCommentClick();
    }

    Listener listener;

    public VoteCommentView(Context context) {
        super(context);
    }

    public VoteCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        onVoteShown();
    }

    public final void hide() {
        setVisibility(View.GONE);
        onVoteHidden();
    }

    @Override
    protected void onVoteShown() {
        // Draws the panel above its siblings.
        bringToFront();
    }

    @Override
    protected void onVoteHidden() {
        // Because this clears the listener, each show needs setListener again.
        listener = null;
    }
}
