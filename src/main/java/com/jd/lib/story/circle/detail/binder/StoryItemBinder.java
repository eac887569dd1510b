/*
 * Writes the author's face and name, the text, the main image and the praise and comment labels
 * into the holder's views. It then sets a click listener that starts StoryDetailActivity with the
 * story id, a source code and the row's position.
 */
package com.jd.lib.story.circle.detail.binder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.circle.detail.CircleDetailViewHolder;
import com.jd.lib.story.circle.detail.entity.StoryContentFloor;
import com.jd.lib.story.mvp.activity.StoryDetailActivity;
import com.jd.lib.story.util.StoryUtils;

/**
 * Fills a story row of the circle page; a tap opens the story, which reports praise and comment
 * changes back by the row's position.
 */
public final class StoryItemBinder {

    public void bind(final CircleDetailViewHolder holder, final Context context, final StoryContentFloor story) {
        holder.setImageOrPath(R.id.circle_story_user_face, story.pubUserImg);
        holder.setTextOrHide(R.id.circle_story_user_name, story.pubUserName);
        // A non-empty title wins, otherwise the body is shown; for example, an empty title with
        // body "Hi" shows "Hi".
        holder.setTextOrHide(R.id.circle_story_content, story.title != null && story.title.length() > 0 ? story.title : story.body);
        holder.setImageOrPath(R.id.circle_story_image, story.mainImageUrl);
        TextView praise = holder.getView(R.id.circle_story_praise);
        // A message set by handlePraiseState replaces the count, and the selected state follows
        // isPraise through StoryUtils.isTrue.
        praise.setText(story.praiseMessage != null ? story.praiseMessage : story.praiseCnt);
        praise.setSelected(StoryUtils.isTrue(story.isPraise));
        TextView comment = holder.getView(R.id.circle_story_comment);
        comment.setText(story.commentMessage != null ? story.commentMessage : story.commentCnt);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoryDetailActivity.class);
                intent.putExtra("list_to_detail_from_source", 5);
                intent.putExtra("storyID", story.storyId);
                // The position is read at tap time rather than bind time, so it still names the
                // right row after rows above it have moved.
                intent.putExtra("id", holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
    }
}
