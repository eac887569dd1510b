/*
 * Error callback for posting a comment; it clears the dialog's sending flag so sending can be
 * tried again, and it keeps the typed text.
 */
package com.jd.lib.story.fragment;

class StoryDetailFragment$16$2 implements Runnable {
    final StoryDetailFragment$16 parent;
    StoryDetailFragment$16$2(StoryDetailFragment$16 parent){

        this.parent=parent;
    }
    public void run() {
        if (parent.fragment.commentDialog != null) {
            parent.fragment.commentDialog.setSending(false);
        }
    }
}
