/*
 * View holder for the standard layout: an image plus name, time and count labels, without a status
 * label.
 */
package com.jd.lib.story.mvp.model.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.util.BaseHolder;

public final class ItemHolder extends BaseHolder {
    public ImageView image;
    public TextView nameText;
    public TextView timeText;
    public TextView countText;
}
