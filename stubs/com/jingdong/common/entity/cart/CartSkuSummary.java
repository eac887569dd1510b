package com.jingdong.common.entity.cart;

/**
 * Stand-in for the host app's cart line: a product id and a count.
 */
public class CartSkuSummary {

    private final String skuId;
    private final int num;

    public CartSkuSummary(String skuId, int num) {
        this.skuId = skuId;
        this.num = num;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getNum() {
        return num;
    }
}
