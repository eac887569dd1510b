package com.jingdong.common.controller;

import android.os.Handler;
import android.os.Looper;

import com.jingdong.common.entity.cart.CartResponse;
import com.jingdong.common.entity.cart.CartSkuSummary;
import com.jingdong.common.frame.IMyActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Working replacement for the host app's cart controller: an in-memory cart (product id to
 * count). Listeners are answered on the main thread.
 */
public class ShoppingBaseController {

    /** Most products the cart holds; an add beyond it answers "cart full" (code 1). */
    public static final int MAX_PRODUCTS = 99;

    private static final Map<String, Integer> CART = new LinkedHashMap<String, Integer>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Full answer of an add. */
    public static class ShoppingMultiListener {
        public void onReady() {
        }

        public void onError(String msg) {
        }

        public void onEnd(CartResponse cartResponse) {
        }
    }

    /** Short answer of an add: whether it worked. */
    public interface onAddCartFinishedListener {
        void onAddCartFinished(boolean result);
    }

    public static void addMultiProductToCart(IMyActivity activity, List<CartSkuSummary> skus, Object packs,
                                             final ShoppingMultiListener listener,
                                             boolean notifyUser, boolean showDialog, boolean isPack) {
        final CartResponse response = add(skus);
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnd(response);
                }
            });
        }
    }

    public static void addMultiProductToCart(IMyActivity activity, List<CartSkuSummary> skus, Object packs,
                                             final onAddCartFinishedListener listener,
                                             boolean notifyUser, boolean showDialog, boolean isPack) {
        final CartResponse response = add(skus);
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAddCartFinished(response.getResultCode() == 0);
                }
            });
        }
    }

    /** Number of products in the cart. */
    public static synchronized int getProductCount() {
        int count = 0;
        for (Integer n : CART.values()) {
            count += n;
        }
        return count;
    }

    private static synchronized CartResponse add(List<CartSkuSummary> skus) {
        int total = getProductCount();
        if (skus == null) {
            return new CartResponse(0, 0, total);
        }
        int added = 0;
        for (CartSkuSummary sku : skus) {
            added += Math.max(0, sku.getNum());
        }
        if (total + added > MAX_PRODUCTS) {
            return new CartResponse(1, 0, total);
        }
        for (CartSkuSummary sku : skus) {
            Integer old = CART.get(sku.getSkuId());
            CART.put(sku.getSkuId(), (old == null ? 0 : old) + Math.max(0, sku.getNum()));
        }
        return new CartResponse(0, added, total + added);
    }
}
