/*
 * Working replacement for the host app's toast helper: Android toasts, on the main thread; the
 * calls without a context use the application.
 */
package com.jingdong.jdsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jingdong.common.BaseApplication;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void longToast(String text) {
        show(BaseApplication.getInstance(), text, Toast.LENGTH_LONG);
    }

    public static void longToast(int resId) {
        longToast(BaseApplication.getInstance(), resId);
    }

    public static void longToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void shortToast(String text) {
        show(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void shortToast(int resId) {
        Context app = BaseApplication.getInstance();
        show(app, app.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        shortToast(text);
    }

    private static void show(Context context, final CharSequence text, final int duration) {
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        });
    }
}
