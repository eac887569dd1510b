/*
 * Forwards a tap on a product item to the fragment's onCommentListItemClick, passing the product
 * captured when the listener was built.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.entity.Product;

class CommentItemClickListener implements View.OnClickListener {
    final StoryDetailFragment.StoryDetailAdapter adapter;

    final Product product;

    CommentItemClickListener(StoryDetailFragment.StoryDetailAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        this.adapter.fragment.onCommentListItemClick(product);
    }
}
