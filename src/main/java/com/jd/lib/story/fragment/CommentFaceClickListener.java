/*
 * Opens the commenter's page when a face in the detail list is tapped; the comment travels on the
 * view's tag under lib_story_key_update_face.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.CommentEntity;

class CommentFaceClickListener implements View.OnClickListener {
    final StoryDetailFragment.StoryDetailAdapter adapter;


    CommentFaceClickListener(StoryDetailFragment.StoryDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CommentEntity entity = (CommentEntity) v.getTag(R.id.lib_story_key_update_face);
        // A view without that tag is ignored.
        if (entity != null)
            this.adapter.goToSelfPage(entity);
    }
}
