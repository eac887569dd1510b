package com.jingdong.common.entity.cart;

/**
 * Stand-in for the host app's add-to-cart answer: 0 added, 1 cart full; with the counts.
 */
public class CartResponse {

    private final int resultCode;
    private final int addedCount;
    private final int totalCount;

    public CartResponse(int resultCode, int addedCount, int totalCount) {
        this.resultCode = resultCode;
        this.addedCount = addedCount;
        this.totalCount = totalCount;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** Products added by this request. */
    public int getAddedCount() {
        return addedCount;
    }

    /** Products in the cart after this request. */
    public int getTotalCount() {
        return totalCount;
    }
}
