// Working replacement for the host app's HttpGroupUtils: hands out the one shared HttpGroup.
package com.jingdong.common.network;

import com.jingdong.common.utils.HttpGroup;

public final class HttpGroupUtils {

    private static HttpGroup sHttpGroup;

    private HttpGroupUtils() {
    }

    public static synchronized HttpGroup getHttpGroupaAsynPool() {
        if (sHttpGroup == null) {
            sHttpGroup = new HttpGroup();
        }
        return sHttpGroup;
    }
}
