/*
 * View holder for the compact item layout, keeping an image and a name label.
 */
package com.jd.lib.story.mvp.model.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.util.BaseHolder;

public final class CompactItemHolder extends BaseHolder {
    public ImageView image;
    public TextView nameText;
}
