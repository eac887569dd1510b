package com.jd.lib.story.listener;

import android.view.View;
import android.widget.ImageView;

import com.jd.lib.story.entity.Product;

/**
 * Row actions of the story detail list that the screen handles: a video tap, a comment tap, and
 * adding a product to the cart.
 */
public interface StoryDetailListener {

    void onVideoItemClick(View view);

    void onCommentItemClick(Product product);

    /**
     * animImageView is the row image that the add-to-cart animation uses.
     */
    void onAddToShopCartClick(Product product, ImageView animImageView);
}
