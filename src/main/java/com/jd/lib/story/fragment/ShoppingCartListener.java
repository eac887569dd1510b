/*
 * Receives the add-to-cart result for one product and its cart image. Each outcome's UI step runs
 * through runOnUiThread, and isAddingShoppingCar is cleared on every path so another add can
 * start.
 */
package com.jd.lib.story.fragment;

import android.widget.ImageView;

import com.jd.lib.story.entity.Product;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartResponse;

// 加入购物车监听
class ShoppingCartListener extends ShoppingBaseController.ShoppingMultiListener {
    /**
     * Product and image are kept only to hand to ShowCartBtnRunnable or ShoppingFullRunnable.
     */
    final Product mProduct;
    final ImageView mShopCartImage;
    final StoryDetailFragment fragment;
    ShoppingCartListener(StoryDetailFragment fragment, Product product, ImageView shopCartImage){
        this.fragment = fragment;
        mProduct = product;
        mShopCartImage = shopCartImage;
    }
    public void onReady() {

    }

    /**
     * Errors run the fragment's shared errorRunnable. When the fragment has no activity the UI
     * step is skipped, but the flag is still cleared.
     */
    public void onError(String msg) {
        if(fragment.getActivity() != null){
            fragment.getActivity().runOnUiThread(fragment.errorRunnable);
        }
        fragment.isAddingShoppingCar = false;
    }

    @Override
    public void onEnd(CartResponse cartResponse) {
        // The base controller's onEnd runs before the result code is inspected.
        super.onEnd(cartResponse);
        if(fragment.getActivity() != null){
            // Result code 0 restores the cart button, and 1 restores it and shows the full-cart
            // toast. Any other code runs errorRunnable.
            if(cartResponse.getResultCode() == 0){
                fragment.getActivity().runOnUiThread(new ShowCartBtnRunnable(ShoppingCartListener.this));
            }else if(cartResponse.getResultCode() == 1){//超额

                fragment.getActivity().runOnUiThread(new ShoppingFullRunnable(ShoppingCartListener.this));

            }else{
                fragment.getActivity().runOnUiThread(fragment.errorRunnable);
            }
        }
        // Cleared after posting and outside the activity check, so a detached fragment still drops
        // its in-progress flag.
        fragment.isAddingShoppingCar = false;

    }
}
