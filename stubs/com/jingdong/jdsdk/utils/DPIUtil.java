/*
 * Working replacement for the host app's screen-size helper, read from the display metrics of the
 * application's resources.
 */
package com.jingdong.jdsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jingdong.common.BaseApplication;

public final class DPIUtil {

    private DPIUtil() {
    }

    private static DisplayMetrics metrics() {
        Context app = BaseApplication.getInstance();
        return (app != null ? app.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        return (int) (dip * getDensity() + 0.5f);
    }

    public static float getDensity() {
        return metrics().density;
    }

    /** Screen width in pixels. */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getHeight() {
        return metrics().heightPixels;
    }
}
