/*
 * Stand-in for the host app's status bar tint helper, on the window's own status bar calls.
 */
package com.jingdong.common.unification.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

public final class UnStatusBarTintUtil {

    private UnStatusBarTintUtil() {
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark status bar icons; false when the system cannot do that. */
    public static boolean setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static void setBackgroundColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setBackgroundResource(Activity activity, int colorResId) {
        setBackgroundColor(activity, ContextCompat.getColor(activity, colorResId));
    }
}
