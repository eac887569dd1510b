package com.jd.lib.story.mvp.activity;

import android.widget.ImageView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.Product;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartResponse;
import com.jingdong.jdsdk.widget.ToastUtils;

/**
 * Answer of an add to cart: 0 flies the product into the cart, 1 (cart full) does so and asks to
 * order first, anything else is an error. The next add is allowed again in every case.
 */
final class AddToCartCallback extends ShoppingBaseController.ShoppingMultiListener {
    final StoryDetailActivity activity;
    final Product product;
    final ImageView animIcon;

    AddToCartCallback(StoryDetailActivity activity, Product product, ImageView animIcon) {
        this.activity = activity;
        this.product = product;
        this.animIcon = animIcon;
    }

    @Override
    public void onError(String msg) {
        // Cleared before the toast so that a failed add never blocks the next one.
        activity.isAddingShoppingCar = false;
        ToastUtils.showToast(activity.getString(R.string.lib_story_add_card_error));
    }

    @Override
    public void onEnd(CartResponse cartResponse) {
        super.onEnd(cartResponse);
        activity.isAddingShoppingCar = false;
        // cartResponse must be non-null here. The flag is already cleared before any result code
        // is checked.
        if (cartResponse.getResultCode() == 0) {
            activity.showShoppingCartBtn(product, animIcon);
        } else if (cartResponse.getResultCode() == 1) {
            activity.showShoppingCartBtn(product, animIcon);
            ToastUtils.showToast("啊哦，购物车塞满了，先把选好的商品下单吧");
        } else {
            // Every other code shows the same error text as onError.
            ToastUtils.showToast(activity.getString(R.string.lib_story_add_card_error));
        }
    }
}
