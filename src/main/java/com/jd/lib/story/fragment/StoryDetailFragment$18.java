/*
 * Deletes a comment by sending the story id and the comment's commentId through
 * StoryApi.fetchStoryStatus. The listener it passes lowers the count and removes the stored
 * Product row.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.util.StoryApi;
import com.jingdong.common.BaseActivity;

//删除评论
class StoryDetailFragment$18 implements Runnable {
    final StoryDetailFragment fragment;
    final Product product;
    final CommentEntity entity;
    StoryDetailFragment$18(StoryDetailFragment fragment,Product product,CommentEntity entity){

        this.fragment=fragment;
        this.product=product;
        this.entity=entity;
    }
    public void run() {

        // The listener keeps this exact Product so that the matching row can be removed later.
        Runnable listener = new StoryDetailFragment$18$1(this);

        StoryApi.fetchStoryStatus((BaseActivity) fragment.getActivity(), fragment.storyId, entity.commentId,  listener);
    }
}
