/*
 * Handles result code 1 from ShoppingCartListener. It restores the product's cart button, then
 * shows a fixed toast.
 */
package com.jd.lib.story.fragment;

import com.jingdong.jdsdk.widget.ToastUtils;

class ShoppingFullRunnable implements Runnable{
    final ShoppingCartListener listener;

    ShoppingFullRunnable(ShoppingCartListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.fragment.showShoppingCartBtn(listener.mProduct, listener.mShopCartImage);
        ToastUtils.showToast("啊哦，购物车塞满了，先把选好的商品下单吧");
    }
}
