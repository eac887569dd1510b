package com.jingdong.common.utils;

/**
 * Stand-in for the host app's log switch and logger, over android.util.Log.
 */
public class Log {

    public static boolean D = true;
    public static boolean E = true;
    public static boolean I = true;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
