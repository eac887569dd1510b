/*
 * Binds an inventory entry into a circle row through one shared instance. The title goes through
 * setTextOrHide, and the picture through setImageOrPath.
 */
package com.jd.lib.story.circle.detail.binder;

import com.jd.lib.story.R;
import com.jd.lib.story.circle.detail.CircleDetailViewHolder;
import com.jd.lib.story.circle.detail.entity.InventoryInfo;

/**
 * Fills an inventory row of the circle page.
 */
public final class InventoryBinder {

    private static final InventoryBinder INSTANCE = new InventoryBinder();

    public static InventoryBinder getInstance() {
        return INSTANCE;
    }

    public void bind(CircleDetailViewHolder holder, InventoryInfo info) {
        holder.setTextOrHide(R.id.circle_inventory_title, info.title);
        holder.setImageOrPath(R.id.circle_inventory_image, info.image);
    }
}
