/*
 * Handles a tap on a product's add-to-cart control in the story detail list. It sets the
 * fragment's isAddingShoppingCar flag, asks the fragment to add the product with the holder's
 * image view, and sends a tracking event.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.entity.Product;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class AddToCartClickListener implements View.OnClickListener {
    final StoryDetailFragment.StoryDetailAdapter adapter;

    final StoryDetailFragment.ProductViewHolder holder;
    final Product product;

    AddToCartClickListener(StoryDetailFragment.StoryDetailAdapter adapter, Product product, StoryDetailFragment.ProductViewHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flag blocks repeat taps while it is set; this class never clears it, so taps do
        // nothing until something else resets it.
        if (!this.adapter.fragment.isAddingShoppingCar) {
            this.adapter.fragment.isAddingShoppingCar = true;
            this.adapter.fragment.addToCart(this.product, this.holder.imgView);
            JDMtaUtils.sendCommonData(this.adapter.fragment.getActivity(), "StoryPicture_AddtoShopcart", this.product.id, "", this.adapter.fragment, "", "", "", "Story_StoryPicDetailView");
        }
    }
}
