/*
 * Binds an article entry into a circle row through one shared instance. The title goes to its text
 * view through setTextOrHide, and the image through setImageOrPath.
 */
package com.jd.lib.story.circle.detail.binder;

import com.jd.lib.story.R;
import com.jd.lib.story.circle.detail.CircleDetailViewHolder;
import com.jd.lib.story.circle.detail.entity.InformationInfo;

/**
 * Fills an article row of the circle page.
 */
public final class InformationBinder {

    private static final InformationBinder INSTANCE = new InformationBinder();

    public static InformationBinder getInstance() {
        return INSTANCE;
    }

    public void bind(CircleDetailViewHolder holder, InformationInfo info) {
        holder.setTextOrHide(R.id.circle_information_title, info.title);
        holder.setImageOrPath(R.id.circle_information_image, info.image);
    }
}
