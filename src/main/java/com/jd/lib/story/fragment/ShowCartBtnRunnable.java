/*
 * Handles result code 0 from ShoppingCartListener by restoring the product's cart button with its
 * image.
 */
package com.jd.lib.story.fragment;

class ShowCartBtnRunnable implements Runnable{
    final ShoppingCartListener listener;

    ShowCartBtnRunnable(ShoppingCartListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.fragment.showShoppingCartBtn(listener.mProduct, listener.mShopCartImage);
    }
}
