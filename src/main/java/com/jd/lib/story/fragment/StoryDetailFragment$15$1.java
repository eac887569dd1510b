package com.jd.lib.story.fragment;

/**
 * Carries the total comment count captured from the response into the UI thread.
 */
class StoryDetailFragment$15$1 implements Runnable {
    final StoryDetailFragment$15 parent;
    final String commentCount;
    StoryDetailFragment$15$1(StoryDetailFragment$15 parent, String commentCount){

        this.parent=parent;
        this.commentCount=commentCount;
    }
    public void run() {

        // Binds at most five comments; the rest stay in relatedCommentList.
        parent.fragment.setDataForCommentList(parent.fragment.userfulCommentList, commentCount);
    }
}
