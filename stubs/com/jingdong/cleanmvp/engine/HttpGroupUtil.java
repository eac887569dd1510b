// Working replacement for the host app's MVP HttpGroupUtil: returns the one shared HttpGroup
// whatever activity is given.
package com.jingdong.cleanmvp.engine;

import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.HttpGroup;

public class HttpGroupUtil {

    public HttpGroup getHttpGroupaAsynPool(IMyActivity activity, Object options) {
        return HttpGroupUtils.getHttpGroupaAsynPool();
    }
}
