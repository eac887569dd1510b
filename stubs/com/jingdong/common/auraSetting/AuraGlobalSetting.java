package com.jingdong.common.auraSetting;

import android.app.Application;

/**
 * Stand-in for the host app's global setup, called from the application's onCreate.
 */
public class AuraGlobalSetting {
    private static Application application;

    public static void initJdMallBaseApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
