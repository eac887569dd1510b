package com.jingdong.common.login;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.frame.IMyActivity;

/**
 * Stand-in for the host app's login helper: runs an action now when logged in, otherwise after
 * the login screen returns OK (BaseActivity passes the result back here).
 */
public class LoginUserHelper {

    /** Request code of the login screen started from here. */
    public static final int REQUEST_CODE_LOGIN = 7499;

    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    private Runnable pending;

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(IMyActivity activity, Runnable runnable) {
        executeLoginRunnable(activity, runnable, null);
    }

    /** The third argument (a source tag) is not used. */
    public void executeLoginRunnable(IMyActivity activity, Runnable runnable, String from) {
        if (LoginUserBase.hasLogin()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        pending = runnable;
        DeepLinkCommonHelper.startLoginForResult(activity.getThisActivity(), null, REQUEST_CODE_LOGIN);
    }

    /** Runs the waiting action after a successful login; drops it otherwise. */
    public void onLoginResult(boolean success) {
        Runnable r = pending;
        pending = null;
        if (success && r != null && LoginUserBase.hasLogin()) {
            r.run();
        }
    }
}
