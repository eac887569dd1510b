package com.jingdong.jdsdk.utils;

import android.os.CountDownTimer;

/**
 * Working replacement for the host app's countdown timer: android.os.CountDownTimer with a
 * caller-chosen type number; subclasses implement onTick and onFinish.
 */
public abstract class MyCountdownTimer extends CountDownTimer {

    private final int type;

    public MyCountdownTimer(long millisInFuture, long countDownInterval, int type) {
        super(millisInFuture, countDownInterval);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
