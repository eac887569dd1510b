/*
 * Shared click handler for information and inventory items. It reads the destination id that
 * convert stored as a view tag and opens the matching page through CustomDAUUtil. The information
 * key is checked first and falls back to the inventory key. A view that has neither as a String
 * does nothing.
 */
package com.jd.lib.story.circle.detail;

import android.view.View;

import com.jd.lib.story.R;
import com.jingdong.common.widget.custom.CustomDAUUtil;

final class ItemTagClickListener implements View.OnClickListener {
    final CircleDetailAdapter adapter;

    ItemTagClickListener(CircleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.lib_story_key_information);
        // The instanceof test is already false for null, so the tag must be a String for
        // navigation to happen.
        if (tag != null && tag instanceof String) {
            CustomDAUUtil.DAUEntity entity = new CustomDAUUtil.DAUEntity((String) tag);
            // Both branches build the same entity settings; only the target page name differs.
            entity.setArticleChannel("SQ");
            entity.setInstation(true);
            entity.setHideFloor(false);
            CustomDAUUtil.toTargetPage(
                    adapter.context,
                    "faxian_article",
                    entity
            );
        } else {
            // Only consulted when the information tag is absent or is not a String.
            tag = v.getTag(R.id.lib_story_key_inventory);
            if (tag != null && tag instanceof String) {
                CustomDAUUtil.DAUEntity entity = new CustomDAUUtil.DAUEntity((String) tag);
                entity.setArticleChannel("SQ");
                entity.setInstation(true);
                entity.setHideFloor(false);
                CustomDAUUtil.toTargetPage(
                        adapter.context,
                        "inventoryDetail",
                        entity
                );
            }
        }
    }
}
