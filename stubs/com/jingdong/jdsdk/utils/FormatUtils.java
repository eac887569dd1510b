package com.jingdong.jdsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the host app's formatting helpers.
 */
public class FormatUtils {

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }
}
