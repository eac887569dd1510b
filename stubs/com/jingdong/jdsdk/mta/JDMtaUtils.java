package com.jingdong.jdsdk.mta;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the host app's click and page-view analytics: each event is only logged.
 * page and nextClass may be a fragment, an activity, a Class or a String.
 */
public class JDMtaUtils {

    private static final String TAG = "JDMta";

    public static void onClick(Context context, String eventId, String pageName) {
        log("click", eventId, pageName);
    }

    public static void onClick(Context context, String eventId, String pageName, String param) {
        log("click", eventId, pageName, param);
    }

    public static void onClickWithPageId(Context context, String eventId, String param, String pageId) {
        log("click", eventId, param, pageId);
    }

    public static void sendClickData(Context context, String eventId, String param, String pageId) {
        log("click", eventId, param, pageId);
    }

    public static void sendCommonData(Context context, String eventId, String eventParam, String eventFunc,
                                      Object page, String pageParam, Object nextClass, String nextParam) {
        log("event", eventId, eventParam, eventFunc, name(page), pageParam, name(nextClass), nextParam);
    }

    public static void sendCommonData(Context context, String eventId, String eventParam, String eventFunc,
                                      Object page, String pageParam, Object nextClass, String nextParam,
                                      String pageId) {
        log("event", eventId, eventParam, eventFunc, name(page), pageParam, name(nextClass), nextParam, pageId);
    }

    public static void sendCommonData(Context context, String eventId, String eventParam, String eventFunc,
                                      Object page, String pageParam, Object nextClass, String nextParam,
                                      String pageId, String shopId) {
        log("event", eventId, eventParam, eventFunc, name(page), pageParam, name(nextClass), nextParam,
                pageId, shopId);
    }

    public static void sendPagePv(Context context, Object page, String pageParam, String pageId, String shopId) {
        log("pv", name(page), pageParam, pageId, shopId);
    }

    private static String name(Object o) {
        if (o instanceof Class) {
            return ((Class<?>) o).getName();
        }
        if (o == null || o instanceof String) {
            return (String) o;
        }
        return o.getClass().getName();
    }

    private static void log(String kind, String... fields) {
        StringBuilder sb = new StringBuilder(kind);
        for (String f : fields) {
            sb.append(" | ").append(f);
        }
        Log.i(TAG, sb.toString());
    }
}
