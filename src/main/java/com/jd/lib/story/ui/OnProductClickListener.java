/*
 * Opens the product detail page for one product when its row is tapped, using the container's
 * context.
 */
package com.jd.lib.story.ui;

import android.app.Activity;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.Product;

/**
 * Opens the product detail of a ware row.
 */
final class OnProductClickListener implements View.OnClickListener {
    final Product product;
    final ColumnImgContainer container;

    OnProductClickListener(final ColumnImgContainer container, final Product product) {
        this.container = container;
        this.product = product;
    }

    @Override
    public final void onClick(final View v) {
        // Does nothing when the container's context is not an Activity, for example an application
        // context.
        if (container.context instanceof Activity) {
            StoryNavigator.openProductDetail((Activity) container.context, product.promotiondata, product.id, "", "");
        }
    }
}
