/*
 * View holder for the expanded layout: an image plus name, time, count and status labels.
 */
package com.jd.lib.story.mvp.model.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.util.BaseHolder;

public final class ExpandedItemHolder extends BaseHolder {
    public ImageView image;
    public TextView nameText;
    public TextView timeText;
    public TextView countText;
    public TextView statusText;
}
