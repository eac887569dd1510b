package com.jd.lib.story.login;

import android.app.Activity;

import com.jd.lib.story.R;
import com.jd.lib.story.user.UserHelper;
import com.jingdong.common.login.LoginUserBase;

/**
 * The access check that follows a login: a logged-in user passes, anyone else is told the login
 * failed.
 */
public class LoginAccessHelper {

    public static void access(Activity activity, UserHelper.UserCallback callback) {
        // A null callback makes this do nothing, and activity is not touched.
        if (callback == null) {
            return;
        }
        if (LoginUserBase.hasLogin()) {
            // Success always carries an empty message.
            callback.onResult(true, "");
        } else {
            callback.onResult(false, activity.getString(R.string.lib_story_login_fail));
        }
    }
}
