/*
 * Working replacement for the host app's layout inflation helper.
 */
package com.jingdong.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ImageUtil {

    private ImageUtil() {
    }

    /** Inflates layoutId and attaches it to root when root is not null. */
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }
}
