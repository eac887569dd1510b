package com.jingdong.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jingdong.common.BaseApplication;

/**
 * Stand-in for the host app's misc helpers.
 */
public class CommonUtil {

    /** The app's shared preferences. */
    public static SharedPreferences getJdSharedPreferences() {
        return BaseApplication.getInstance().getSharedPreferences("jd_shared_preferences", Context.MODE_PRIVATE);
    }

    /** Makes a bitmap background tile again (the repeat mode can be lost after inflation). */
    public static void fixBackBroundRepeat(View view) {
        Drawable bg = view.getBackground();
        if (bg instanceof BitmapDrawable) {
            BitmapDrawable bitmap = (BitmapDrawable) bg.mutate();
            bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }
}
