package com.jingdong.common.frame;

import android.app.Activity;

import com.jingdong.common.utils.HttpGroup;

/**
 * Stand-in for the host app's activity abstraction; BaseActivity implements it.
 */
public interface IMyActivity {

    Activity getThisActivity();

    HttpGroup getHttpGroupaAsynPool();

    void post(Runnable runnable);

    void post(Runnable runnable, int delayMillis);
}
