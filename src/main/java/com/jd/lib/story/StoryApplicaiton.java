/*
 * Application class that passes itself to the shared base-application setup once created, and
 * installs MultiDex in attachBaseContext, which runs before onCreate, so secondary dex classes are
 * loadable.
 */
package com.jd.lib.story;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.jingdong.common.auraSetting.AuraGlobalSetting;

public class StoryApplicaiton extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AuraGlobalSetting.initJdMallBaseApplication(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
