package com.jingdong.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.jdsdk.utils.NetUtils;

/**
 * Working replacement for the host app's base activity: one HTTP group per activity, main-thread
 * posting, and the login result for LoginUserHelper.
 */
public class BaseActivity extends FragmentActivity implements IMyActivity {

    /** Height of the sticky header, set by the story activities. */
    protected int yDistance;
    protected boolean isSpecial;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private HttpGroup httpGroup;
    private boolean networkModel;
    private boolean useBasePV = true;

    /**
     * Run after a login check. Also a Runnable, so it can go where a login success action goes.
     */
    public abstract static class CheckLoginCallBack implements Runnable {
        public abstract void execute();

        @Override
        public void run() {
            execute();
        }
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }

    @Override
    public synchronized HttpGroup getHttpGroupaAsynPool() {
        if (httpGroup == null) {
            httpGroup = new HttpGroup();
        }
        return httpGroup;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void post(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** Whether checkNetwork should look at the connection at all. */
    public void setNetworkModel(boolean networkModel) {
        this.networkModel = networkModel;
    }

    /** Whether the base class would count the page view; recorded only. */
    public void setUseBasePV(boolean useBasePV) {
        this.useBasePV = useBasePV;
    }

    /** Returns whether the network is up (always true when the network model is off). */
    public boolean checkNetwork() {
        return !networkModel || NetUtils.isNetworkAvailable();
    }

    /** The stand-in never draws under a translucent status bar. */
    public boolean isStatusBarTintEnable() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LoginUserHelper.REQUEST_CODE_LOGIN) {
            LoginUserHelper.getInstance().onLoginResult(resultCode == Activity.RESULT_OK);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
