package com.jingdong.common;

import android.app.Application;

/**
 * Stand-in for the host app's application singleton. The running application is the module's
 * own (StoryApplicaiton); AuraGlobalSetting hands it over here at start-up.
 */
public final class BaseApplication {

    private static Application instance;

    private BaseApplication() {
    }

    public static void setInstance(Application app) {
        instance = app;
    }

    /** The running application, or null before the application's onCreate. */
    public static Application getInstance() {
        return instance;
    }
}
