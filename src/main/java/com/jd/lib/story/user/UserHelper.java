package com.jd.lib.story.user;

/**
 * Holds the callback of the login-and-access check (StoryActivityHost.checkLoginAndAccess).
 */
public class UserHelper {

    public interface UserCallback {
        void onResult(boolean success, String message);
    }
}
